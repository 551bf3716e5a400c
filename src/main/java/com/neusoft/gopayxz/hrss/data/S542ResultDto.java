/*
 * Serializable bean with six string fields and no logic, so it can be put into an Intent extra or
 * a Bundle and passed between screens.
 */
package com.neusoft.gopayxz.hrss.data;

import java.io.Serializable;

/**
 * S542 answer: the person's skill-subsidy record and the social security card account it pays to.
 */
public class S542ResultDto implements Serializable {

    /**
     * A fixed serialVersionUID keeps earlier serialized copies readable as long as the fields stay
     * compatible.
     */
    private static final long serialVersionUID = 1L;

    /**
     * These six fields have the same names as the first six fields of S543RequestDto, so a record
     * can be copied across field by field.
     */
    private String personNo;
    private String name;
    private String idNo;
    private String payChannel;
    private String payBank;
    private String bankNo;

    public String getPersonNo() {
        return personNo;
    }

    public void setPersonNo(String personNo) {
        this.personNo = personNo;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIdNo() {
        return idNo;
    }

    public void setIdNo(String idNo) {
        this.idNo = idNo;
    }

    public String getPayChannel() {
        return payChannel;
    }

    public void setPayChannel(String payChannel) {
        this.payChannel = payChannel;
    }

    public String getPayBank() {
        return payBank;
    }

    public void setPayBank(String payBank) {
        this.payBank = payBank;
    }

    public String getBankNo() {
        return bankNo;
    }

    public void setBankNo(String bankNo) {
        this.bankNo = bankNo;
    }
}
