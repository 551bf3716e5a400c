// Stand-in for the face-authentication SDK's AutheResultVo (com.libCom.identifyauth, not served by
// any registry).
package com.libCom.identifyauth.callback;

/**
 * Outcome of a face check: result code "0" when the person passed, another code with a
 * description otherwise.
 */
public class AutheResultVo {

    private String resultCode;
    private String resultDescribe;

    public AutheResultVo(String resultCode, String resultDescribe) {
        this.resultCode = resultCode;
        this.resultDescribe = resultDescribe;
    }

    public String getResultCode() {
        return resultCode;
    }

    public String getResultDescribe() {
        return resultDescribe;
    }
}
