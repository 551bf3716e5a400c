/*
 * A bean of three strings, name, ID number and new password, set and read only through its
 * accessors; it holds no logic, so any format or encryption has to be applied before
 * setNewPassword.
 */
package com.neusoft.gopayxz.insurance.data;

/**
 * 人脸验证后重置密码的请求体，新密码为 RSA 加密后的值
 */
public class CzauthPasswordRestByFaceRequest {

    private String name;
    private String idNumber;
    private String newPassword;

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

    public String getNewPassword() {
        return newPassword;
    }

    public void setNewPassword(String newPassword) {
        this.newPassword = newPassword;
    }
}
