package com.neusoft.gopayxz.core.ui.view.swipetoload.header;

import android.content.Context;
import android.support.v7.widget.Toolbar;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The refresh header of the home page's SwipeToLoadLayout. The layout shows it while a refresh
 * runs; meanwhile the page's title bar given by setTitleView is hidden.
 */
public class TwitterRefreshHeaderView extends FrameLayout {

    private Toolbar titleView;

    public TwitterRefreshHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTitleView(Toolbar titleView) {
        this.titleView = titleView;
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if (titleView != null) {
            titleView.setVisibility(visibility == VISIBLE ? INVISIBLE : VISIBLE);
        }
    }
}
