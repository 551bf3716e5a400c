/*
 * Opens a banner's link in a web view. initView has to run before initData, because loadUrl uses
 * the web view found in initView. The title and the URL both come from the starting intent.
 */
package com.neusoft.gopayxz.main;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.neusoft.gopayxz.R;
import com.neusoft.gopayxz.core.ui.activity.SiActivity;
import com.neusoft.gopayxz.function.actionbar.SiActionBar;

/**
 * A banner's page: loads "AdContentUrl" in a web view under the title "title".
 */
public class AdContentActivity extends SiActivity {

    private WebView webViewAdContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ad_content);

        initView();
        initData();
        initEvent();
    }

    @Override
    protected void initView() {
        SiActionBar.getTitleAndBackActionBar(getSupportActionBar(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back arrow closes the activity directly instead of going back through the
                // web view's history.
                finish();
            }
        }, getIntent().getStringExtra("title"));

        webViewAdContent = findViewById(R.id.webViewAdContent);
        // Scripts are turned on so pages that need JavaScript work inside the web view.
        webViewAdContent.getSettings().setJavaScriptEnabled(true);
        // Links open inside this page rather than in a browser.
        webViewAdContent.setWebViewClient(new WebViewClient());
    }

    @Override
    protected void initData() {
        webViewAdContent.loadUrl(getIntent().getStringExtra("AdContentUrl"));
    }

    @Override
    protected void initEvent() {
    }
}
