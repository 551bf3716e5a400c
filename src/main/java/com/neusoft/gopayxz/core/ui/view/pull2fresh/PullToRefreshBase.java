package com.neusoft.gopayxz.core.ui.view.pull2fresh;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * A frame holding one refreshable view that the user pulls down to refresh. The pull itself is
 * the support library's SwipeRefreshLayout.
 */
public abstract class PullToRefreshBase<T extends View> extends FrameLayout {

    /**
     * Which pulls start a refresh.
     */
    public enum Mode {
        PULL_FROM_START
    }

    /**
     * Told when the user has pulled for a refresh.
     */
    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    private final SwipeRefreshLayout swipeLayout;
    private final T refreshableView;
    private boolean scrollingWhileRefreshingEnabled;

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        refreshableView = createRefreshableView(context);
        swipeLayout = new SwipeRefreshLayout(context);
        swipeLayout.addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(swipeLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    protected abstract T createRefreshableView(Context context);

    public T getRefreshableView() {
        return refreshableView;
    }

    public void setMode(Mode mode) {
        swipeLayout.setEnabled(mode == Mode.PULL_FROM_START);
    }

    public void setOnRefreshListener(final OnRefreshListener<T> listener) {
        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                listener.onRefresh(PullToRefreshBase.this);
            }
        });
    }

    public void onRefreshComplete() {
        swipeLayout.setRefreshing(false);
    }

    public void setScrollingWhileRefreshingEnabled(boolean enabled) {
        scrollingWhileRefreshingEnabled = enabled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Keeps touches from the list while a refresh runs, unless scrolling is allowed then.
        if (!scrollingWhileRefreshingEnabled && swipeLayout.isRefreshing()) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }
}
