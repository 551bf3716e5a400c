/*
 * A plain bean for the answer to that lookup: the phone number, the name and the ID card number,
 * each kept as given and null until set.
 */
package com.neusoft.gopayxz.account.data;

/**
 * 按身份证号查询预留手机号的应答（手机号已打码）
 */
public class CzauthMobileByIdNumberResponse {

    /**
     * Stored as received; no masking happens in this class.
     */
    private String mobilenumber;
    private String name;
    private String idNumber;

    public String getMobilenumber() {
        return mobilenumber;
    }

    public void setMobilenumber(String mobilenumber) {
        this.mobilenumber = mobilenumber;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIdNumber() {
        return idNumber;
    }

    public void setIdNumber(String idNumber) {
        this.idNumber = idNumber;
    }
}
