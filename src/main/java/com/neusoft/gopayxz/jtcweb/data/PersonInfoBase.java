/*
 * Pairs a token with the PersonInfo given to the H5 page; both start as null until they are set.
 */
package com.neusoft.gopayxz.jtcweb.data;

/**
 * 交给 H5 页面的登录信息：令牌和用户信息
 */
public class PersonInfoBase {

    private String token;
    private PersonInfo personInfo;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public PersonInfo getPersonInfo() {
        return personInfo;
    }

    public void setPersonInfo(PersonInfo personInfo) {
        this.personInfo = personInfo;
    }
}
