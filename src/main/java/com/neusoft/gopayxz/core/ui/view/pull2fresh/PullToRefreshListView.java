/*
 * Fits PullToRefreshBase to a plain ListView. The base constructor calls createRefreshableView and
 * nests the list in its swipe layout.
 */
package com.neusoft.gopayxz.core.ui.view.pull2fresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A ListView that the user pulls down to refresh.
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> {

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ListView createRefreshableView(Context context) {
        // This runs inside the superclass constructor, before this class's own fields are set, so
        // it may use only its argument.
        return new ListView(context);
    }

    public void setAdapter(ListAdapter adapter) {
        getRefreshableView().setAdapter(adapter);
    }
}
