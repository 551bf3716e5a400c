// Stand-in for the callback interface of the HyyBridge JS bridge library (not served by any registry).
package com.hyy.jsbridge;

/**
 * Answers one call of a page; the answer reaches the page as javascript.
 */
public interface HyyCallBackFunction {

    void onCallBack(String data);
}
