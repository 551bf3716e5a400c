/*
 * Declares two Retrofit POST calls about one inpatient stay; neither returns a value, and each
 * answers asynchronously through its NCallback, typed by the response class. The history call
 * fills URL path placeholders; the detail call sends a request object as the body.
 */
package com.neusoft.gopayxz.inhospital.net;

import com.neusoft.gopayxz.base.net.NCallback;
import com.neusoft.gopayxz.global.Urls;
import com.neusoft.gopayxz.inhospital.data.QueryInHosDetailRequest;
import com.neusoft.gopayxz.inhospital.data.QueryInHosDetailResponse;
import com.neusoft.gopayxz.inhospital.data.QueryInPrePayResponse;

import retrofit.http.Body;
import retrofit.http.POST;
import retrofit.http.Path;

/**
 * In-hospital calls: the prepayment history and the fee items of one stay.
 */
public interface InHosNetOperate {

    @POST(Urls.url_inhos_pay_history)
    void getPayHistory(@Path("hosid") String hosid, @Path("inHosNo") String inHosNo, NCallback<QueryInPrePayResponse> callback);

    @POST(Urls.url_inhos_cost_detail)
    void getCostDetail(@Body QueryInHosDetailRequest request, NCallback<QueryInHosDetailResponse> callback);
}
