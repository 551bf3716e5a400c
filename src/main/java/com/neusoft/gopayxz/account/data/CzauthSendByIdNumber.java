/*
 * A plain bean with the name and ID card number for the code-sending request; both start null and
 * are kept as set, unchecked.
 */
package com.neusoft.gopayxz.account.data;

/**
 * 按身份证号发送短信验证码的请求体
 */
public class CzauthSendByIdNumber {

    private String name;
    private String idNumber;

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
