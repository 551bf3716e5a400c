/*
 * Adds the back-and-title layout as a full-size child of a given Toolbar, with the title text and
 * back listener set on it.
 */
package com.neusoft.gopayxz.function.actionbar;

import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.neusoft.gopayxz.R;

/**
 * Puts the app's back-and-title bar into a Toolbar of the screen's own layout.
 */
public final class SiToolBar {

    private SiToolBar() {
    }

    public static void getTitleAndBackToolBar(Toolbar toolbar, View.OnClickListener onBack, String title) {
        // Inflated against the toolbar without attaching, so its params resolve for a Toolbar
        // before addView.
        View view = LayoutInflater.from(toolbar.getContext()).inflate(R.layout.actionbar_title_back, toolbar, false);
        ((TextView) view.findViewById(R.id.actionBarTitle)).setText(title);
        view.findViewById(R.id.actionBarBack).setOnClickListener(onBack);
        toolbar.setTitle(null);
        // Zero insets let the added view span the toolbar's whole width.
        toolbar.setContentInsetsAbsolute(0, 0);
        toolbar.addView(view, new Toolbar.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }
}
