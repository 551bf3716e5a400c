/*
 * A plain bean pairing a name with the new password for the reset request.
 */
package com.neusoft.gopayxz.account.data;

/**
 * 找回密码的请求体，新密码为 RSA 加密后的值
 */
public class PasswordData {

    /**
     * This class does no encryption; it keeps whatever text it is given.
     */
    private String newPassword;
    private String name;

    public String getNewPassword() {
        return newPassword;
    }

    public void setNewPassword(String newPassword) {
        this.newPassword = newPassword;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
