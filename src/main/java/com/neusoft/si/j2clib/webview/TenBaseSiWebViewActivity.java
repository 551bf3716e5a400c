package com.neusoft.si.j2clib.webview;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSONObject;
import com.neusoft.si.j2clib.R;
import com.neusoft.si.j2clib.webview.views.TenView;

import java.util.ArrayList;
import java.util.List;

/**
 * The container of H5 pages: a stack of {@link TenView}s, the top one being {@link #tenViewNow}.
 * Pages open, close, answer and notify one another through the bridge calls that TenView
 * forwards here. The first page has the id "root".
 */
public abstract class TenBaseSiWebViewActivity extends AppCompatActivity {

    private static final String ROOT_PAGE_ID = "root";

    private static final String EXTRA_URL = "INTENT_PARAM_URL";
    private static final String EXTRA_TITLE = "INTENT_PARAM_TITLE";
    private static final String EXTRA_HIDDEN_TITLE = "INTENT_PARAM_HIDDEN_TITLE";
    private static final String EXTRA_ID = "INTENT_PARAM_ID";

    public TenView tenViewNow;

    private final List<TenView> pages = new ArrayList<>();
    private FrameLayout pageContainer;

    /**
     * Makes a page; the values reach TenView(context, url, id, param, opentype, titleName,
     * hiddenTitle).
     */
    protected abstract TenView genTenView(Context context, String url, String id, String param,
                                          int opentype, String titleName, boolean isHiddenTitle);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.j2clib_activity_ten_base);
        initView();
        initData();
    }

    private void initView() {
        pageContainer = findViewById(R.id.j2clib_page_container);
    }

    private void initData() {
        Intent intent = getIntent();
        String url = intent.getStringExtra(EXTRA_URL);
        String title = intent.getStringExtra(EXTRA_TITLE);
        JSONObject param = new JSONObject();
        param.put("pageId", ROOT_PAGE_ID);
        param.put("id", intent.getStringExtra(EXTRA_ID));
        param.put("url", url);
        param.put("title", title);
        pushPage(genTenView(this, url, ROOT_PAGE_ID, param.toJSONString(), TenView.TYPE_LOAD_URL_NORMAL, title,
                intent.getBooleanExtra(EXTRA_HIDDEN_TITLE, false)));
    }

    /**
     * Opens a page over the current one; json holds pageId, url, an optional title and the
     * params the new page fetches (the whole json).
     */
    public void receivedOpenSignal(JSONObject json) {
        String title = json.getString("title");
        pushPage(genTenView(this, json.getString("url"), json.getString("pageId"), json.toJSONString(),
                TenView.TYPE_LOAD_URL_NORMAL, title, false));
    }

    /**
     * Closes the pages above the page "toPageId".
     */
    public void receivedBackSignal(JSONObject json) {
        int target = indexOfPage(json.getString("toPageId"));
        if (target >= 0) {
            popPagesAbove(target);
        }
    }

    /**
     * Hands json to the page "toPageId".
     */
    public void receivedSendSignal(JSONObject json) {
        int target = indexOfPage(json.getString("toPageId"));
        if (target >= 0) {
            pages.get(target).callJsReceiverResult(json);
        }
    }

    /**
     * Hands json to every page that registered its "feature".
     */
    public void receivedBroadcastSignal(JSONObject json) {
        String feature = json.getString("feature");
        for (TenView page : new ArrayList<>(pages)) {
            if (page.broadcastStore.containsKey(feature)) {
                page.onSendBroadcastInovked(feature, json);
            }
        }
    }

    /**
     * Back: the page's own back action when it replaced it, else the page's history, else the
     * previous page, else the container closes.
     */
    public void handleBackProcess() {
        if (tenViewNow.BACK_REPLACE_FLAG) {
            tenViewNow.loadTenURL("javascript:J2C.onCustomBackAction(" + tenViewNow.param + ")");
        } else if (tenViewNow.tenCanGoBack()) {
            tenViewNow.tenGoBack();
        } else if (pages.size() > 1) {
            popPagesAbove(pages.size() - 2);
        } else {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        tenViewNow.tellBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        tenViewNow.tenOnActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onResume() {
        super.onResume();
        tenViewNow.tenOnResume();
        tenViewNow.tenResumeTimers();
    }

    @Override
    protected void onPause() {
        tenViewNow.tenOnPause();
        tenViewNow.tenPauseTimers();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        for (TenView page : pages) {
            page.tenDestroy();
        }
        pages.clear();
        super.onDestroy();
    }

    private void pushPage(TenView page) {
        if (tenViewNow != null) {
            tenViewNow.tenOnPause();
            tenViewNow.setVisibility(View.GONE);
        }
        pages.add(page);
        pageContainer.addView(page);
        tenViewNow = page;
    }

    private void popPagesAbove(int index) {
        while (pages.size() - 1 > index) {
            TenView page = pages.remove(pages.size() - 1);
            pageContainer.removeView(page);
            page.tenDestroy();
        }
        tenViewNow = pages.get(index);
        tenViewNow.setVisibility(View.VISIBLE);
        tenViewNow.tenOnResume();
    }

    private int indexOfPage(String pageId) {
        for (int i = pages.size() - 1; i >= 0; i--) {
            if (pages.get(i).id_2 != null && pages.get(i).id_2.equals(pageId)) {
                return i;
            }
        }
        return -1;
    }
}
