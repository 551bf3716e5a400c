/*
 * Holds the four request fields with plain getters and setters. Nothing is checked or derived, and
 * any field may stay null.
 */
package com.neusoft.gopayxz.ecard.data;

import java.io.Serializable;

/**
 * Request body of EcardNetOperate.getSign: the person and city the e-card sign parameters are
 * asked for.
 */
public class ECardSignDto implements Serializable {

    /**
     * A fixed id keeps already serialized copies readable after compatible changes to the class.
     */
    private static final long serialVersionUID = 4218765321093457720L;
    private String cityId;
    private String idNo;
    private String name;
    /** 电子健康卡签约号，已签约时传 */
    private String signNo;

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public String getIdNo() {
        return idNo;
    }

    public void setIdNo(String idNo) {
        this.idNo = idNo;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSignNo() {
        return signNo;
    }

    public void setSignNo(String signNo) {
        this.signNo = signNo;
    }
}
