/*
 * Shows a notice web page inside a WebView that reuses the user agreement layout. onCreate sets
 * the layout and then runs initView, initData and initEvent in that order. The order matters
 * because the page load in initEvent needs the WebView that initView looks up. initData builds an
 * action bar with two handlers: the back action goes through onBackPressed, and the close action
 * returns to HomeActivity. The page URL is the base HTTP address plus the notice path and a
 * millisecond timestamp.
 */
package com.neusoft.gopayxz.hrss;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.neusoft.gopayxz.R;
import com.neusoft.gopayxz.base.http.HttpHelper;
import com.neusoft.gopayxz.core.ui.activity.SiActivity;
import com.neusoft.gopayxz.function.actionbar.SiActionBar;
import com.neusoft.gopayxz.home.HomeActivity;

import java.util.Date;

/**
 *  通知
 */
public class HrssNoticeActivity extends SiActivity {

    /**
     * Set by initView; it stays null until then, so loadingWeb must not run before initView.
     */
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The agreement layout is reused, so the WebView is looked up by its agreement id.
        setContentView(R.layout.activity_user_agreement);
        initView();
        initData();
        initEvent();
    }

    @Override
    protected void initView() {
        this.webView = (WebView) findViewById(R.id.webViewAgreement);
    }

    @Override
    protected void initData() {
        SiActionBar.getTitleBackCloseActionBar(getSupportActionBar(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(HrssNoticeActivity.this, HomeActivity.class);
                // FLAG_ACTIVITY_CLEAR_TOP brings back an existing HomeActivity and closes the
                // activities above it, so this notice screen is dropped too.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                HrssNoticeActivity.this.startActivity(intent);
            }
        }, "通知");
    }

    @Override
    protected void initEvent() {
        getAgreement();
    }

    @Override
    public void finish() {
        // Every exit path goes through here, back or close, so a caller that started this screen
        // for a result always gets RESULT_OK.
        setResult(RESULT_OK);
        super.finish();
    }

    /**
     * 加载通知页面
     */
    private void getAgreement() {
        // The ver parameter is the current time in milliseconds, so each open requests a different
        // URL.
        loadingWeb(webView, HttpHelper.loadBaseHttpUrl(this) + "/notice/jobnotice.htm?ver=" + String.valueOf(new Date().getTime()));
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void loadingWeb(WebView web, String url) {
        // 获取webview设置属性
        WebSettings webSettings = web.getSettings();
        // 设置WebView属性，能够执行Javascript脚本
        webSettings.setJavaScriptEnabled(true); // 设置js可用
        // The text is shown one step smaller than the WebView default and decoded as UTF-8 when
        // the page declares no charset.
        webSettings.setTextSize(WebSettings.TextSize.SMALLER);
        webSettings.setDefaultTextEncodingName("UTF-8");
        // 加载需要显示的网页 需要加载的网址
        web.loadUrl(url);
    }
}
