/*
 * Wraps the fee item list, which stays null when the answer carries none; callers check it before
 * handing it to InHosPayDetailAdapter.
 */
package com.neusoft.gopayxz.inhospital.data;

import java.util.List;

/**
 * Answer to QueryInHosDetailRequest: the fee items found.
 */
public class QueryInHosDetailResponse {

    private List<InFeeDetail> listInFeeDetail;

    public List<InFeeDetail> getListInFeeDetail() {
        return listInFeeDetail;
    }

    public void setListInFeeDetail(List<InFeeDetail> listInFeeDetail) {
        this.listInFeeDetail = listInFeeDetail;
    }
}
