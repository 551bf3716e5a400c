/*
 * Login answer that LoginModel maps with Jackson: token, display name, account, user level and the
 * associated insured persons. LoginModel stores the whole object as JSON and reads it back through
 * these getters and setters. A renamed property therefore comes back null from sessions already
 * saved.
 */
package com.neusoft.gopayxz.function.account.data;

import com.neusoft.gopayxz.jtcweb.data.PersonInfo;

import java.util.List;

/**
 * 登录应答
 */
public class LoginResponse {

    private String token;
    private String name;
    private String account;
    private String userLevel;
    /**
     * May be null; LoginModel checks it before building family records.
     */
    private List<PersonInfo.AssociatedPerson> associatedPersons;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getUserLevel() {
        return userLevel;
    }

    public void setUserLevel(String userLevel) {
        this.userLevel = userLevel;
    }

    public List<PersonInfo.AssociatedPerson> getAssociatedPersons() {
        return associatedPersons;
    }

    public void setAssociatedPersons(List<PersonInfo.AssociatedPerson> associatedPersons) {
        this.associatedPersons = associatedPersons;
    }
}
