/*
 * Retrofit interface with one POST call; the code goes in a QrCodeDto body, and the answer comes
 * back as a QrResult.
 */
package com.neusoft.gopayxz.orderscan.net;

import com.neusoft.gopayxz.base.net.NCallback;
import com.neusoft.gopayxz.global.Urls;
import com.neusoft.gopayxz.orderscan.data.QrCodeDto;
import com.neusoft.gopayxz.orderscan.data.QrResult;

import retrofit.http.Body;
import retrofit.http.POST;

/**
 * Looks up the order behind a scanned code.
 */
public interface OrderScanNetOperate {

    @POST(Urls.url_qrcode_get)
    void queryCode(@Body QrCodeDto dto, NCallback<QrResult> callback);
}
