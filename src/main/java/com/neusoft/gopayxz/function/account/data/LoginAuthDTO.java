package com.neusoft.gopayxz.function.account.data;

/**
 * 登录令牌
 */
public class LoginAuthDTO {

    private String token;
    private String refreshToken;

    public LoginAuthDTO(String token, String refreshToken) {
        this.token = token;
        this.refreshToken = refreshToken;
    }

    public String getToken() {
        return token;
    }

    public String getRefreshToken() {
        return refreshToken;
    }
}
