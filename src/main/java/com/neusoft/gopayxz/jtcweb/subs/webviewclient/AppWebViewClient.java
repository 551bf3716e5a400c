/*
 * Steps into URL loading before the base bridge client handles it. Any URL starting with "tel:" is
 * handed to the system through an ACTION_VIEW Intent and consumed; every other URL returns false
 * for default handling.
 */
package com.neusoft.gopayxz.jtcweb.subs.webviewclient;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.hyy.jsbridge.HyyBridgeWebView;
import com.neusoft.si.j2clib.webview.base.J2CBridgeWebViewClient;

/**
 * App的WebViewClient
 */
public class AppWebViewClient extends J2CBridgeWebViewClient {
    public AppWebViewClient(HyyBridgeWebView webView) {
        super(webView);
    }

    public AppWebViewClient(Context context, HyyBridgeWebView webView) {
        super(context, webView);
    }

    @Override
    protected boolean onCustomShouldOverrideUrlLoading(String url) {
        // 处理拨打电话
        if(url.startsWith("tel:")){
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            context.startActivity(intent);
            // Returning true keeps the web view from trying to load the tel: URL itself.
            return true;
        }
        return false;
    }
}
