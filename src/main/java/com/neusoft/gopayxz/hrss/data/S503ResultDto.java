package com.neusoft.gopayxz.hrss.data;

/**
 * S503 answer: the certification outcome (successFlag "1" = certified) and the prompt shown otherwise.
 */
public class S503ResultDto {

    private String successFlag;
    private String prompt;

    public String getSuccessFlag() {
        return successFlag;
    }

    public void setSuccessFlag(String successFlag) {
        this.successFlag = successFlag;
    }

    public String getPrompt() {
        return prompt;
    }

    public void setPrompt(String prompt) {
        this.prompt = prompt;
    }
}
