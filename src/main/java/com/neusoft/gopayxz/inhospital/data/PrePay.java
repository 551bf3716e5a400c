package com.neusoft.gopayxz.inhospital.data;

/**
 * One prepayment made for a hospital stay: when (as shown), how much (yuan) and how it was paid.
 */
public class PrePay {

    private String payDate;
    private String payAmount;
    private String payWay;

    public String getPayDate() {
        return payDate;
    }

    public void setPayDate(String payDate) {
        this.payDate = payDate;
    }

    public String getPayAmount() {
        return payAmount;
    }

    public void setPayAmount(String payAmount) {
        this.payAmount = payAmount;
    }

    public String getPayWay() {
        return payWay;
    }

    public void setPayWay(String payWay) {
        this.payWay = payWay;
    }
}
