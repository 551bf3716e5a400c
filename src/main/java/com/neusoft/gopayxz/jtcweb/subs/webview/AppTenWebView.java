/*
 * Adds no behaviour of its own except supplying the WebViewClient, so pages loaded in it get
 * AppWebViewClient's URL handling, such as opening tel: links.
 */
package com.neusoft.gopayxz.jtcweb.subs.webview;

import android.content.Context;
import android.util.AttributeSet;

import com.neusoft.gopayxz.jtcweb.subs.webviewclient.AppWebViewClient;
import com.neusoft.si.j2clib.webview.base.J2CBridgeWebViewClient;
import com.neusoft.si.j2clib.webview.views.TenWebView;

/**
 * 模适App的WebView
 */
public class AppTenWebView extends TenWebView {
    public AppTenWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AppTenWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public AppTenWebView(Context context) {
        super(context);
    }

    @Override
    protected J2CBridgeWebViewClient genCustomWebviewClient() {
        // The client is bound to this web view and its context.
        return new AppWebViewClient(getContext(), this);
    }
}
