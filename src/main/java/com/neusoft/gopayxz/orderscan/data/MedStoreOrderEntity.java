/*
 * A drug store order sent between screens as a Serializable extra, which is how OrderScanActivity
 * reads it. All five values are Strings, including the amount and the time, so the sender decides
 * their format.
 */
package com.neusoft.gopayxz.orderscan.data;

import java.io.Serializable;

/**
 * A drug store order found by its code: order number, store, amount (yuan), time and state.
 */
public class MedStoreOrderEntity implements Serializable {

    /**
     * A fixed ID keeps the serialized form compatible only while the fields stay compatible;
     * change it when the fields change in a breaking way.
     */
    private static final long serialVersionUID = 1L;

    private String orderNo;
    private String storeName;
    private String amount;
    private String createTime;
    private String status;

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getStoreName() {
        return storeName;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
