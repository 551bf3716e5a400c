/*
 * Replaces a support ActionBar's content with an inflated title bar. The title text is set, and
 * the back and optional close views get the given listeners. The bar's own home, up and title
 * displays are turned off, so only the custom view shows.
 */
package com.neusoft.gopayxz.function.actionbar;

import android.support.v7.app.ActionBar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.neusoft.gopayxz.R;

/**
 * Puts the app's title bars (back and title, optionally close) on a screen's support ActionBar.
 */
public final class SiActionBar {

    private SiActionBar() {
    }

    public static void getTitleAndBackActionBar(ActionBar actionBar, View.OnClickListener onBack, String title) {
        View view = setCustomView(actionBar, R.layout.actionbar_title_back, title);
        view.findViewById(R.id.actionBarBack).setOnClickListener(onBack);
    }

    /**
     * This layout must hold an actionBarClose view as well as the title and back views.
     */
    public static void getTitleBackCloseActionBar(ActionBar actionBar, View.OnClickListener onBack,
                                                  View.OnClickListener onClose, String title) {
        View view = setCustomView(actionBar, R.layout.actionbar_title_back_close, title);
        view.findViewById(R.id.actionBarBack).setOnClickListener(onBack);
        view.findViewById(R.id.actionBarClose).setOnClickListener(onClose);
    }

    private static View setCustomView(ActionBar actionBar, int layoutId, String title) {
        // Inflated without a parent, so the root's layout params are replaced by the MATCH_PARENT
        // params given to setCustomView below.
        View view = LayoutInflater.from(actionBar.getThemedContext()).inflate(layoutId, null);
        ((TextView) view.findViewById(R.id.actionBarTitle)).setText(title);
        actionBar.setDisplayShowHomeEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(false);
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setCustomView(view, new ActionBar.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return view;
    }
}
