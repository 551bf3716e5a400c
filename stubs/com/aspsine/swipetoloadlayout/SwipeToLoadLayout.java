// Stands in for com.aspsine.swipetoloadlayout.SwipeToLoadLayout of the SwipeToLoadLayout library,
// which no registry serves. It hands on to the support library's SwipeRefreshLayout.
package com.aspsine.swipetoloadlayout;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.View;

/**
 * Pull-to-refresh around a scrolling target. As in the library, a layout with two children has
 * the refresh header first and the target second. SwipeRefreshLayout drags its first child and
 * draws its own spinner, so the header is moved behind the target; it is shown (with no size)
 * only while a refresh runs, which lets the header react to the refresh state.
 */
public class SwipeToLoadLayout extends SwipeRefreshLayout {

    private View headerView;
    // Qualified: inside this class the bare name means SwipeRefreshLayout.OnRefreshListener.
    private com.aspsine.swipetoloadlayout.OnRefreshListener onRefreshListener;

    public SwipeToLoadLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                showHeader(true);
                if (onRefreshListener != null) {
                    onRefreshListener.onRefresh();
                }
            }
        });
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Child 0 is SwipeRefreshLayout's own spinner; the inflated children follow it.
        if (getChildCount() >= 3) {
            headerView = getChildAt(1);
            removeViewAt(1);
            addView(headerView);
            headerView.setVisibility(GONE);
        }
    }

    public void setOnRefreshListener(com.aspsine.swipetoloadlayout.OnRefreshListener listener) {
        this.onRefreshListener = listener;
    }

    public void setRefreshEnabled(boolean enabled) {
        setEnabled(enabled);
    }

    /**
     * SwipeRefreshLayout has no load-more at the bottom, so there is nothing to turn on or off.
     */
    public void setLoadMoreEnabled(boolean enabled) {
    }

    @Override
    public void setRefreshing(boolean refreshing) {
        super.setRefreshing(refreshing);
        showHeader(refreshing);
    }

    private void showHeader(boolean show) {
        if (headerView != null) {
            headerView.setVisibility(show ? VISIBLE : GONE);
        }
    }
}
