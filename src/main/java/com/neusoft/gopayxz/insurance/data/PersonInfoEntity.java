/*
 * Holds one bound person as plain fields with accessors and no logic. It moves between screens by
 * Java serialization as an intent extra, so each field type has to be serializable. The
 * authentication screen changes the auth and sitype flags in memory and returns the copy to its
 * caller.
 */
package com.neusoft.gopayxz.insurance.data;

import com.neusoft.gopayxz.ecard.data.ValidRequest;

import java.io.Serializable;

/**
 * A person bound to the account (医保参保人): identity, relation to the account holder, the
 * authentication and insurance-type flags, and the e-card sign number (mgwId). Travels between
 * screens as a Serializable extra and is the body and answer of the binding calls.
 */
public class PersonInfoEntity implements Serializable {

    /**
     * Fixed, so serialized copies still read back after fields are added or removed, as long as
     * the field types stay compatible.
     */
    private static final long serialVersionUID = -7810235690423316513L;
    private String id;
    private String name;
    private String idCardNo;
    private String phone;
    /** PersonRelation 的序号 */
    private String relation;
    /** 是否已认证 */
    private boolean auth;
    /** 是否已确认参保类型 */
    private boolean sitype;
    /** 是否为默认参保人 */
    private boolean defaultPerson;
    /** 电子健康卡签约号 */
    private String mgwId;
    /**
     * Boxed, so it can be null when no value was set.
     */
    private Integer cityId;
    private String siNo;
    private String siTypeCode;
    private String siTypeName;
    /**
     * Serialized with the entity, so a non-null value must itself be Serializable.
     */
    private ValidRequest validRequest;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIdCardNo() {
        return idCardNo;
    }

    public void setIdCardNo(String idCardNo) {
        this.idCardNo = idCardNo;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    /**
     * Compared against String.valueOf(PersonRelation.self.ordinal()), so reordering the
     * PersonRelation constants changes who counts as the account holder.
     */
    public String getRelation() {
        return relation;
    }

    public void setRelation(String relation) {
        this.relation = relation;
    }

    /**
     * Decides whether the auth screen opens read-only, and which state string a person row shows.
     */
    public boolean isAuth() {
        return auth;
    }

    public void setAuth(boolean auth) {
        this.auth = auth;
    }

    public boolean isSitype() {
        return sitype;
    }

    public void setSitype(boolean sitype) {
        this.sitype = sitype;
    }

    public boolean isDefaultPerson() {
        return defaultPerson;
    }

    public void setDefaultPerson(boolean defaultPerson) {
        this.defaultPerson = defaultPerson;
    }

    public String getMgwId() {
        return mgwId;
    }

    public void setMgwId(String mgwId) {
        this.mgwId = mgwId;
    }

    public Integer getCityId() {
        return cityId;
    }

    public void setCityId(Integer cityId) {
        this.cityId = cityId;
    }

    public String getSiNo() {
        return siNo;
    }

    public void setSiNo(String siNo) {
        this.siNo = siNo;
    }

    public String getSiTypeCode() {
        return siTypeCode;
    }

    public void setSiTypeCode(String siTypeCode) {
        this.siTypeCode = siTypeCode;
    }

    public String getSiTypeName() {
        return siTypeName;
    }

    public void setSiTypeName(String siTypeName) {
        this.siTypeName = siTypeName;
    }

    public ValidRequest getValidRequest() {
        return validRequest;
    }

    public void setValidRequest(ValidRequest validRequest) {
        this.validRequest = validRequest;
    }
}
