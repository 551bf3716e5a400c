// Stand-in for the face-authentication SDK's AutheCallBack (com.libCom.identifyauth, not served by
// any registry).
package com.libCom.identifyauth.callback;

/**
 * Receives the outcome of one face check.
 */
public interface AutheCallBack {
    void onAutheResult(AutheResultVo result);
}
