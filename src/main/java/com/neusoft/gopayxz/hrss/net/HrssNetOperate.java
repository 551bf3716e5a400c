/*
 * Retrofit interface of POST endpoints for social-security card checks, personal account lookup,
 * skill and unemployment checks, the skill query and save, and a single unified payment. Each
 * method puts its arguments into the URL path, or for the save call into the request body. It
 * returns void and delivers the parsed result, or a plain String for the save and pay calls,
 * through the NCallback passed as its last argument.
 */
package com.neusoft.gopayxz.hrss.net;

import com.neusoft.gopayxz.base.net.NCallback;
import com.neusoft.gopayxz.hrss.data.S503ResultDto;
import com.neusoft.gopayxz.hrss.data.S504ResultDto;
import com.neusoft.gopayxz.hrss.data.S530ResultDto;
import com.neusoft.gopayxz.hrss.data.S542ResultDto;
import com.neusoft.gopayxz.hrss.data.S543RequestDto;
import com.neusoft.gopayxz.hrss.data.S544ResultDto;

import retrofit.http.Body;
import retrofit.http.POST;
import retrofit.http.Path;

/**
 * Path order differs between groups: idNo comes before type for S503 and S504, name comes before
 * idNo for S542, S530 and S544, and payFee takes idCardNo, name, then phone. Callers must pass
 * arguments in the declared order.
 */
public interface HrssNetOperate {

    // S503社保卡验证
    @POST("/nanning.yth/v1.0/S503/{idNo}/{type}.do")
    public void verification(@Path("idNo") String idno, @Path("type") String type, NCallback<S503ResultDto> callback);

    // S504查询个人账户信息
    @POST("/nanning.yth/v1.0/S504/{idNo}/{type}.do")
    public void getPsn(@Path("idNo") String idno, @Path("type") String type, NCallback<S504ResultDto> callback);

    // S542 人员技能信息验证
    @POST("/nanning.yth/v1.0/S542/{name}/{idNo}.do")
    public void verifySkill(@Path("name") String name, @Path("idNo") String idNo, NCallback<S542ResultDto> callback);

    // S530 人员失业信息验证
    @POST("/nanning.yth/v1.0/S530/{name}/{idNo}.do")
    public void verifyUnemploy(@Path("name") String name, @Path("idNo") String idNo, NCallback<S530ResultDto> callback);

    // S544 查询
    @POST("/nanning.yth/v1.0/S544/{name}/{idNo}.do")
    public void querySkill(@Path("name") String name, @Path("idNo") String idNo, NCallback<S544ResultDto> callback);

    // S543 提交保存
    @POST("/nanning.yth/v1.0/S543.do")
    public void saveSkill(@Body S543RequestDto request, NCallback<String> callback);

    // 统一支付平台单笔支付
    @POST("/nanning.yth/v1.0/UniPaySingle/{idCardNo}/{name}/{phone}.do")
    public void payFee(@Path("idCardNo") String idCardNo, @Path("name") String name, @Path("phone") String phone,  NCallback<String> callback);

}
