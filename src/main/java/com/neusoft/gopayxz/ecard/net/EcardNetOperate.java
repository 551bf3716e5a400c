/*
 * Declares the Retrofit POST endpoints for the health card, card binding and wallet payment calls.
 * A rest adapter creates an implementation of this interface. Each call is asynchronous and
 * returns void, so its result arrives only through the NCallback passed with it. Arguments marked
 * @Body are serialized as the request body. Arguments marked @Path replace the matching
 * {placeholder} in the relative URL, so each annotation value must match its placeholder name
 * exactly, as with "id" in the unbind call.
 */
package com.neusoft.gopayxz.ecard.net;

import com.neusoft.gopayxz.base.net.NCallback;
import com.neusoft.gopayxz.ecard.data.ECardSignDto;
import com.neusoft.gopayxz.ecard.data.IsSiTypeRequest;
import com.neusoft.gopayxz.ecard.data.IsSiTypeResponse;
import com.neusoft.gopayxz.ecard.data.IsSignableRequest;
import com.neusoft.gopayxz.ecard.data.IsSignableResponse;
import com.neusoft.gopayxz.function.payment.payment.data.OrderPayment;
import com.neusoft.gopayxz.function.payment.payment.data.WalletPayReqData;
import com.neusoft.gopayxz.insurance.data.PersonInfoEntity;

import retrofit.http.Body;
import retrofit.http.POST;
import retrofit.http.Path;

public interface EcardNetOperate {
    /**
     * 判断是否可签
     *
     * @param request
     * @param callback
     */
    @POST("/bindecard/v1.0/isSignable.action")
    void getChannel(@Body IsSignableRequest request, NCallback<IsSignableResponse> callback);


    /**
     * 判断是否为参保类型
     * @param request
     * @param callback
     */
    @POST("/bindecard/v1.0/isSiType.action")
    void  getLocalIsSitype(@Body IsSiTypeRequest request, NCallback<IsSiTypeResponse> callback);

    /**
     * Posts a wallet payment request and receives an OrderPayment; it is the only endpoint here
     * under the wallet path rather than bindecard.
     */
    @POST("/wallet/v3.0/pay.do")
    void paymentInsBu(@Body WalletPayReqData data, NCallback<OrderPayment> callback);

    /**
     * 获取签约参数
     *
     * @param signType 签约类型：选填值：1：欢迎界面（H5） 2：广告位（H5）3：账户管理界面（native） 4：电子健康卡界面（native）5：首页弹窗（native）6：二维码界面（native）7：支付方式选择界面（native）
     * @param isIndep  是否独立版电子健康卡：0：集成版 1：独立版
     * @param e        入参
     */
    @POST("/bindecard/v2.0/bu/getSign/{signType}/{isIndep}.do")
    void getSign(@Path("signType") String signType, @Path("isIndep") String isIndep, @Body ECardSignDto e, NCallback<String> callback);

    /**
     * 超级账户绑定医保卡接口
     *
     * @param e
     * @param callback
     */
    @POST("/bindecard/v3.0/bindCardBu.do")
    void bindCardBu(@Body PersonInfoEntity e, NCallback<PersonInfoEntity> callback);

    /**
     * 超级账户解除绑定医保卡接口
     *
     * @param personId
     * @param callback
     */
    @POST("/bindecard/v3.0/unbindCard/{id}.do")
    void unbindCardBu(@Path(value = "id") String personId, NCallback<String> callback);
}
