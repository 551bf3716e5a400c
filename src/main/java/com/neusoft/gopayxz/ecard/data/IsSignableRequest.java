package com.neusoft.gopayxz.ecard.data;

import java.io.Serializable;

/**
 * Request body of EcardNetOperate.getChannel: asks whether a person can sign the e-card.
 */
public class IsSignableRequest implements Serializable {

    private static final long serialVersionUID = 7315529042190871326L;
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
