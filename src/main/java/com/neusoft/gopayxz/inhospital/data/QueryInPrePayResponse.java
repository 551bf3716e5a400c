package com.neusoft.gopayxz.inhospital.data;

import java.util.List;

/**
 * Answer to the prepayment history query: the prepayments of one stay.
 */
public class QueryInPrePayResponse {

    private List<PrePay> listPrePayList;

    public List<PrePay> getListPrePayList() {
        return listPrePayList;
    }

    public void setListPrePayList(List<PrePay> listPrePayList) {
        this.listPrePayList = listPrePayList;
    }
}
