package com.neusoft.gopayxz.ecard.data;

import java.io.Serializable;

/**
 * The JSON the e-card SDK answers with: the action the person took and the sign number.
 */
public class EsscResultData implements Serializable {

    private static final long serialVersionUID = -6402338135247816410L;
    private String actionType;
    private String signNo;

    public String getActionType() {
        return actionType;
    }

    public void setActionType(String actionType) {
        this.actionType = actionType;
    }

    public String getSignNo() {
        return signNo;
    }

    public void setSignNo(String signNo) {
        this.signNo = signNo;
    }
}
