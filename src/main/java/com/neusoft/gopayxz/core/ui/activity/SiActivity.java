package com.neusoft.gopayxz.core.ui.activity;

import android.content.Context;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Base of the app's screens. Each screen builds itself in onCreate through initView, initData and
 * initEvent, in that order.
 */
public abstract class SiActivity extends AppCompatActivity {

    protected abstract void initView();

    protected abstract void initData();

    protected abstract void initEvent();

    /**
     * Hides the soft keyboard, whichever view holds the focus.
     */
    protected void hideInputMethod() {
        View view = getCurrentFocus();
        if (view == null) {
            view = getWindow().getDecorView();
        }
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
