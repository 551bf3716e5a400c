/*
 * Every constructor runs init, which enables DOM storage and installs the client from
 * genCustomWebviewClient. It also installs a chrome client whose file chooser stores the page's
 * callback in mUploadMessages and starts the picker activity. A subclass can swap the client by
 * overriding genCustomWebviewClient.
 */
package com.neusoft.si.j2clib.webview.views;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.hyy.jsbridge.HyyBridgeWebView;
import com.neusoft.si.j2clib.webview.PhotoPickerActivity;
import com.neusoft.si.j2clib.webview.base.J2CBridgeWebViewClient;

/**
 * The web view of one page. A file input of the page opens the photo picker for request 234;
 * TenView hands the picked files to the callback stored here.
 */
public class TenWebView extends HyyBridgeWebView {

    public static final int REQUEST_FILE_CHOOSER = 234;

    public ValueCallback<Uri> mUploadMessage;
    public ValueCallback<Uri[]> mUploadMessages;

    public TenWebView(Context context) {
        super(context);
        init();
    }

    public TenWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TenWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        getSettings().setDomStorageEnabled(true);
        setWebViewClient(genCustomWebviewClient());
        setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                             FileChooserParams fileChooserParams) {
                // The page's file input stays blocked until this callback is answered with files
                // or null, so it is kept for the result handler.
                mUploadMessages = filePathCallback;
                Intent intent = new Intent(getContext(), PhotoPickerActivity.class);
                ((Activity) getContext()).startActivityForResult(intent, REQUEST_FILE_CHOOSER);
                // Returning true tells WebView the chooser is being handled and the callback will
                // be answered.
                return true;
            }
        });
    }

    protected J2CBridgeWebViewClient genCustomWebviewClient() {
        return new J2CBridgeWebViewClient(getContext(), this);
    }
}
