/*
 * Plain bean of fourteen string fields, with no validation or logic, that is filled by setters and
 * serialized as the request body. It is not Serializable, unlike S542ResultDto, so it cannot go
 * into an Intent extra as it stands. Any field left unset stays null, and its getter returns null.
 */
package com.neusoft.gopayxz.hrss.data;

/**
 * S543 request: one skill-subsidy application.
 */
public class S543RequestDto {

    /**
     * personNo through bankNo have the same names as the fields of S542ResultDto, so values read
     * from that record can be copied over one to one.
     */
    private String personNo;
    private String name;
    private String idNo;
    private String payChannel;
    private String payBank;
    private String bankNo;
    /**
     * phone through reviewDate have no counterpart in S542ResultDto and must be set separately.
     */
    private String phone;
    private String address;
    /**
     * Kept as a string, so leading zeros in a code are preserved.
     */
    private String cityCode;
    private String job;
    private String certificateNo;
    private String qualityGrade;
    private String skillGrade;
    /**
     * Stored as a plain string; no date format is checked or enforced here.
     */
    private String reviewDate;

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

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getJob() {
        return job;
    }

    public void setJob(String job) {
        this.job = job;
    }

    public String getCertificateNo() {
        return certificateNo;
    }

    public void setCertificateNo(String certificateNo) {
        this.certificateNo = certificateNo;
    }

    public String getQualityGrade() {
        return qualityGrade;
    }

    public void setQualityGrade(String qualityGrade) {
        this.qualityGrade = qualityGrade;
    }

    public String getSkillGrade() {
        return skillGrade;
    }

    public void setSkillGrade(String skillGrade) {
        this.skillGrade = skillGrade;
    }

    public String getReviewDate() {
        return reviewDate;
    }

    public void setReviewDate(String reviewDate) {
        this.reviewDate = reviewDate;
    }
}
