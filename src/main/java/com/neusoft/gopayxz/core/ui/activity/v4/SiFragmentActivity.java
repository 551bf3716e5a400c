package com.neusoft.gopayxz.core.ui.activity.v4;

import android.support.v7.app.AppCompatActivity;

/**
 * Base of screens that host support fragments. Each screen builds itself in onCreate through
 * initView, initData and initEvent, in that order.
 */
public abstract class SiFragmentActivity extends AppCompatActivity {

    protected abstract void initView();

    protected abstract void initData();

    protected abstract void initEvent();
}
