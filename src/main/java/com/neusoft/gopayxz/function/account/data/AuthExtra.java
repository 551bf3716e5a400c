package com.neusoft.gopayxz.function.account.data;

import java.io.Serializable;

/**
 * The insurance organisation an authenticated account belongs to (code and name).
 */
public class AuthExtra implements Serializable {

    private static final long serialVersionUID = 3095416288170736741L;
    private String code;
    private String name;

    public AuthExtra(String code, String name) {
        this.code = code;
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }
}
