package com.neusoft.gopayxz.hrss.data;

/**
 * S530 answer: whether the person may claim unemployment benefit (successFlag "1" = yes).
 */
public class S530ResultDto {

    private String successFlag;

    public String getSuccessFlag() {
        return successFlag;
    }

    public void setSuccessFlag(String successFlag) {
        this.successFlag = successFlag;
    }
}
