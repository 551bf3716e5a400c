/*
 * A plain bean holding an ID card number and a name; values start out null and are stored exactly
 * as set, with no checks.
 */
package com.neusoft.gopayxz.account.data;

/**
 * 按身份证号查询预留手机号的请求体
 */
public class CzauthMobileByIdNumberBody {

    private String idNumber;
    private String name;

    public String getIdNumber() {
        return idNumber;
    }

    public void setIdNumber(String idNumber) {
        this.idNumber = idNumber;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
