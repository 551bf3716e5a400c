/*
 * Holds the session token; it is null when no login is stored.
 */
package com.neusoft.gopayxz.function.account.data;

/**
 * 登录令牌
 */
public class LoginAuthDTO {

    private String token;

    public LoginAuthDTO(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }
}
