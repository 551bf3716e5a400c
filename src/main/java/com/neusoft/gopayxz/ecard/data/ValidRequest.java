package com.neusoft.gopayxz.ecard.data;

import java.io.Serializable;

/**
 * The sign number the e-card SDK returned, sent with the person to bindCardBu.
 */
public class ValidRequest implements Serializable {

    private static final long serialVersionUID = -2875019904153369183L;
    private String signNo;

    public String getSignNo() {
        return signNo;
    }

    public void setSignNo(String signNo) {
        this.signNo = signNo;
    }
}
