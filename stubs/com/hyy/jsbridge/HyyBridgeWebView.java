// Stand-in for the WebView of the HyyBridge JS bridge library (not served by any registry).
package com.hyy.jsbridge;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * A WebView whose pages call native handlers by name.
 * <p>
 * A page calls {@code window.HyyBridgeNative.callHandler(name, data, callbackId)}; the handler
 * registered under that name runs on the main thread with the data. When the page gave a
 * callbackId, the handler's answer comes back as {@code HyyBridge.onCallback(callbackId, data)}.
 */
public class HyyBridgeWebView extends WebView {

    public static final String JS_INTERFACE_NAME = "HyyBridgeNative";

    private static final String TAG = "HyyBridgeWebView";

    private final Map<String, HyyBridgeHandler> handlers = new HashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public HyyBridgeWebView(Context context) {
        super(context);
        init();
    }

    public HyyBridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public HyyBridgeWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    private void init() {
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(new BridgeInterface(), JS_INTERFACE_NAME);
    }

    public void registerHandler(String handlerName, HyyBridgeHandler handler) {
        handlers.put(handlerName, handler);
    }

    private void dispatch(String handlerName, String data, final String callbackId) {
        HyyBridgeHandler handler = handlers.get(handlerName);
        if (handler == null) {
            Log.w(TAG, "no handler for " + handlerName);
            return;
        }
        handler.handler(data, new HyyCallBackFunction() {
            @Override
            public void onCallBack(String answer) {
                if (callbackId == null || callbackId.isEmpty()) {
                    return;
                }
                String value = answer == null ? "null" : JSONObject.quote(answer);
                loadUrl("javascript:HyyBridge.onCallback(" + JSONObject.quote(callbackId) + "," + value + ")");
            }
        });
    }

    /**
     * The object pages reach as {@link #JS_INTERFACE_NAME}.
     */
    public class BridgeInterface {

        @JavascriptInterface
        public void callHandler(final String handlerName, final String data, final String callbackId) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    dispatch(handlerName, data, callbackId);
                }
            });
        }
    }
}
