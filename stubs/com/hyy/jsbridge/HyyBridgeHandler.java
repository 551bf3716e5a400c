// Stand-in for the handler interface of the HyyBridge JS bridge library (not served by any registry).
package com.hyy.jsbridge;

/**
 * A native method that a page calls by name through {@link HyyBridgeWebView}.
 */
public interface HyyBridgeHandler {

    void handler(String data, HyyCallBackFunction function);
}
