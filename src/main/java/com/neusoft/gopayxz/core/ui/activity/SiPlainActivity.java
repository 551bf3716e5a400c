/*
 * Puts up a ready-made screen. onCreate sets the plain layout and then runs initView, initData and
 * initEvent in that order. initView builds the title bar from getPlainTitle, and the other two
 * steps are empty.
 */
package com.neusoft.gopayxz.core.ui.activity;

import android.os.Bundle;
import android.view.View;

import com.neusoft.gopayxz.R;
import com.neusoft.gopayxz.function.actionbar.SiActionBar;

/**
 * A plain screen with a back title bar and its title, for the screens that show nothing more.
 */
public abstract class SiPlainActivity extends SiActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_plain);

        initView();
        initData();
        initEvent();
    }

    /**
     * This is read during initView, before initData runs, so it must not rely on anything initData
     * sets.
     */
    protected abstract String getPlainTitle();

    @Override
    protected void initView() {
        SiActionBar.getTitleAndBackActionBar(getSupportActionBar(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        }, getPlainTitle());
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initEvent() {
    }
}
