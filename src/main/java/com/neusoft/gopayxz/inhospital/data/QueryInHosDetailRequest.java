/*
 * Plain bean for a paged fee-detail query. Every field is a string, including the paging values,
 * and nothing is validated or defaulted, so unset fields stay null.
 */
package com.neusoft.gopayxz.inhospital.data;

/**
 * Request for the fee items of one stay between two times (yyyyMMddHHmmss), one page at a time.
 */
public class QueryInHosDetailRequest {

    private String hosId;
    private String inHosNo;
    /**
     * startDate and endDate are plain strings; the caller must format them, as no conversion
     * happens here.
     */
    private String startDate;
    private String endDate;
    /**
     * pageNo and pageSize are strings, so a caller sets, for example, "1" and "20" rather than
     * numbers.
     */
    private String pageNo;
    private String pageSize;

    public String getHosId() {
        return hosId;
    }

    public void setHosId(String hosId) {
        this.hosId = hosId;
    }

    public String getInHosNo() {
        return inHosNo;
    }

    public void setInHosNo(String inHosNo) {
        this.inHosNo = inHosNo;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getPageNo() {
        return pageNo;
    }

    public void setPageNo(String pageNo) {
        this.pageNo = pageNo;
    }

    public String getPageSize() {
        return pageSize;
    }

    public void setPageSize(String pageSize) {
        this.pageSize = pageSize;
    }
}
