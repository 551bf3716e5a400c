/*
 * Serializable request body for the insured-type check that EcardNetOperate.getLocalIsSitype
 * posts. It carries the insured person's ID number, an insurance type code and a name, and each
 * field has a plain getter and setter.
 */
package com.neusoft.gopayxz.ecard.data;

import java.io.Serializable;

public class IsSiTypeRequest implements Serializable{
    /**
     * 是否为参保类型 请求数据模型 IsSiTypeRequest
     */

    private static final long serialVersionUID = -1309882828046998954L;
    /** 参保人证件号码 */
    private String idNumber;
    /** 医保类型 */
    private String siTypeCode;
    private String name;

    public String getIdNumber() {
        return idNumber;
    }

    public void setIdNumber(String idNumber) {
        this.idNumber = idNumber;
    }

    public String getSiTypeCode() {
        return siTypeCode;
    }

    public void setSiTypeCode(String siTypeCode) {
        this.siTypeCode = siTypeCode;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
