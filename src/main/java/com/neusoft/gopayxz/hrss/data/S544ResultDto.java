/*
 * Plain bean of six string fields, filled from the server answer with no logic of its own. Every
 * value, including the review state, is kept as text.
 */
package com.neusoft.gopayxz.hrss.data;

/**
 * S544 answer: the review of the person's skill-subsidy application (reviewFlag "0" to "3").
 */
public class S544ResultDto {

    /**
     * A string, so it must be compared with equals, for example "2".equals(getReviewFlag()), not
     * parsed or compared with ==.
     */
    private String reviewFlag;
    private String name;
    private String reviewContent;
    private String certificateNo;
    private String job;
    /**
     * Kept exactly as received; no parsing or date format is applied here.
     */
    private String reviewDate;

    public String getReviewFlag() {
        return reviewFlag;
    }

    public void setReviewFlag(String reviewFlag) {
        this.reviewFlag = reviewFlag;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getReviewContent() {
        return reviewContent;
    }

    public void setReviewContent(String reviewContent) {
        this.reviewContent = reviewContent;
    }

    public String getCertificateNo() {
        return certificateNo;
    }

    public void setCertificateNo(String certificateNo) {
        this.certificateNo = certificateNo;
    }

    public String getJob() {
        return job;
    }

    public void setJob(String job) {
        this.job = job;
    }

    public String getReviewDate() {
        return reviewDate;
    }

    public void setReviewDate(String reviewDate) {
        this.reviewDate = reviewDate;
    }
}
