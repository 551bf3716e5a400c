package com.neusoft.si.j2clib.webview.base;

import android.content.Context;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.hyy.jsbridge.HyyBridgeWebView;

/**
 * The WebViewClient of the container's pages; a subclass may take over links through
 * {@link #onCustomShouldOverrideUrlLoading(String)}.
 */
public class J2CBridgeWebViewClient extends WebViewClient {

    protected Context context;

    public J2CBridgeWebViewClient(HyyBridgeWebView webView) {
        this(webView.getContext(), webView);
    }

    public J2CBridgeWebViewClient(Context context, HyyBridgeWebView webView) {
        this.context = context;
    }

    @SuppressWarnings("deprecation")
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return onCustomShouldOverrideUrlLoading(url);
    }

    /**
     * @return true when the link was handled here and the page must not load it
     */
    protected boolean onCustomShouldOverrideUrlLoading(String url) {
        return false;
    }
}
