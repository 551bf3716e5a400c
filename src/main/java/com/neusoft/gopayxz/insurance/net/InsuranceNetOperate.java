package com.neusoft.gopayxz.insurance.net;

import com.neusoft.gopayxz.base.net.NCallback;
import com.neusoft.gopayxz.global.Urls;
import com.neusoft.gopayxz.insurance.data.CzauthPasswordRestByFaceRequest;
import com.neusoft.gopayxz.insurance.data.PersonInfoEntity;
import com.neusoft.gopayxz.insurance.data.SiCardInfo;

import java.util.List;

import retrofit.http.Body;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;
import retrofit.http.Path;

/**
 * Retrofit interface of the insurance calls: bound persons, cards, authentication by face and the
 * insurance password. Passwords are sent RSA-encrypted by the caller, as form fields.
 */
public interface InsuranceNetOperate {

    // 查询证件号的认证信息，未认证时返回空
    @POST(Urls.url_insurance_auth_status)
    void getAuthStatus(@Path("idCardNo") String idCardNo, NCallback<PersonInfoEntity> callback);

    // 获取人脸识别token
    @POST(Urls.url_insurance_get_tcore_token)
    void getTcoreToken(NCallback<String> callback);

    // 未登录时获取人脸识别token
    @POST(Urls.url_insurance_get_tcore_token_logout)
    void getTcoreTokenLogout(@Body CzauthPasswordRestByFaceRequest body, NCallback<String> callback);

    // 社保卡列表
    @POST(Urls.url_insurance_sicard_list_3)
    void getSiCardList3(@Path("idCardNo") String idCardNo, @Path("name") String name, NCallback<List<SiCardInfo>> callback);

    // 参保状态
    @POST(Urls.url_insurance_sitype_status)
    void getSitypeStatus(@Path("name") String name, @Path("idCardNo") String idCardNo, NCallback<Boolean> callback);

    // 绑定的参保人列表
    @POST(Urls.url_insurancelist)
    void getList(NCallback<List<PersonInfoEntity>> callback);

    // 人脸认证并设置医保密码，成功返回"OK"
    @FormUrlEncoded
    @POST(Urls.url_insurance_auth_by_face)
    void authByFace(@Path("personId") String personId, @Path("faceToken") String faceToken,
                    @Field("payPassword") String payPassword, @Path("siCardNo") String siCardNo, NCallback<String> callback);

    // 人脸认证（无需医保密码），成功返回"OK"
    @POST(Urls.url_insurance_auth_by_face_own)
    void authByFaceOwn(@Path("personId") String personId, @Path("faceToken") String faceToken, NCallback<String> callback);

    // 重置医保密码，成功返回"OK"
    @FormUrlEncoded
    @POST(Urls.url_insurance_pwd_reset)
    void pwdReset(@Path("personId") String personId, @Path("faceToken") String faceToken,
                  @Field("payPassword") String payPassword, NCallback<String> callback);

    // 修改医保密码，成功返回"OK"
    @FormUrlEncoded
    @POST(Urls.url_insurance_pwd_change)
    void pwdChange(@Path("personId") String personId, @Field("oldPass") String oldPass,
                   @Field("payPassword") String payPassword, NCallback<String> callback);
}
