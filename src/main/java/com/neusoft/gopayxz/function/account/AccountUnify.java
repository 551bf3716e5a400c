/*
 * Describes the account calls for Retrofit; NRestAdapter.create builds the implementation. Each
 * method sends its request asynchronously and reports through the NCallback given last. Path
 * values fill placeholders in the Urls constants, Body objects become the request body, and Field
 * values go into a form body.
 */
package com.neusoft.gopayxz.function.account;

import com.neusoft.gopayxz.account.data.CzauthMobileByIdNumberBody;
import com.neusoft.gopayxz.account.data.CzauthMobileByIdNumberResponse;
import com.neusoft.gopayxz.account.data.CzauthSendByIdNumber;
import com.neusoft.gopayxz.account.data.PasswordData;
import com.neusoft.gopayxz.base.net.NCallback;
import com.neusoft.gopayxz.function.account.data.LoginResponse;
import com.neusoft.gopayxz.global.Urls;
import com.neusoft.gopayxz.insurance.data.CzauthPasswordRestByFaceRequest;

import retrofit.http.Body;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;
import retrofit.http.Path;

/**
 * 账户接口：登录、找回密码
 */
public interface AccountUnify {

    /**
     * 登录，密码为 RSA 加密后的值，放在表单里；成功后服务端设置会话 cookie
     */
    @FormUrlEncoded
    @POST(Urls.url_account_login)
    void login(@Path("username") String username, @Field("password") String password,
               NCallback<LoginResponse> callback);

    @POST(Urls.url_account_sms_get_phone)
    void smsGetPhone(@Body CzauthMobileByIdNumberBody body, NCallback<CzauthMobileByIdNumberResponse> callback);

    @POST(Urls.url_account_sms_by_idcard)
    void smsByIdcard(@Body CzauthSendByIdNumber body, NCallback<String> callback);

    /**
     * bizToken fills the token placeholder in the URL; it is not part of the body.
     */
    @POST(Urls.url_account_pwd_lost_face)
    void findPwdByFace(@Body CzauthPasswordRestByFaceRequest body, @Path("token") String bizToken,
                       NCallback<String> callback);

    /**
     * Both the ID number and the SMS code travel in the URL path, and the password data goes in
     * the body.
     */
    @POST(Urls.url_account_pwd_lost)
    void findPwd(@Path("userIdentity") String idcard, @Path("verfCode") String smsCode,
                 @Body PasswordData body, NCallback<String> callback);
}
