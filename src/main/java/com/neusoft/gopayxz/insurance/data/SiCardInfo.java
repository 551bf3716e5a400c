/*
 * A serializable social-insurance card record with three string fields and plain getters and
 * setters; nothing here checks the values.
 */
package com.neusoft.gopayxz.insurance.data;

import java.io.Serializable;

/**
 * A social-insurance card of a person: card number, person number and person type ("1" 企业职工,
 * "2" 机关事业单位职工, "3" 居民人员).
 */
public class SiCardInfo implements Serializable {

    /**
     * Changing this value makes copies serialized under the old value fail to deserialize.
     */
    private static final long serialVersionUID = 6630713938052742719L;
    private String sicardNo;
    private String personNo;
    private String person_type;

    public String getSicardNo() {
        return sicardNo;
    }

    public void setSicardNo(String sicardNo) {
        this.sicardNo = sicardNo;
    }

    public String getPersonNo() {
        return personNo;
    }

    public void setPersonNo(String personNo) {
        this.personNo = personNo;
    }

    public String getPerson_type() {
        return person_type;
    }

    public void setPerson_type(String person_type) {
        this.person_type = person_type;
    }
}
