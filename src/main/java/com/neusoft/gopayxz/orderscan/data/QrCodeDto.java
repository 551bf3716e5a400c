package com.neusoft.gopayxz.orderscan.data;

/**
 * Request for the order behind a scanned code.
 */
public class QrCodeDto {

    private String qrCodeStr;

    public String getQrCodeStr() {
        return qrCodeStr;
    }

    public void setQrCodeStr(String qrCodeStr) {
        this.qrCodeStr = qrCodeStr;
    }
}
