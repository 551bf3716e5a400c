/*
 * Shows a fixed list of prebuilt GridViews as pages, adding each to the pager when needed and
 * removing it when the pager lets it go.
 */
package com.neusoft.gopayxz.home.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import java.util.List;

/**
 * Pages of menu grids: one GridView per page.
 */
public class HomeMenuViewPagerAdapter extends PagerAdapter {

    private final List<GridView> gridViews;

    public HomeMenuViewPagerAdapter(List<GridView> gridViews) {
        this.gridViews = gridViews;
    }

    @Override
    public int getCount() {
        return gridViews.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the view itself, so identity is the match test.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        GridView gridView = gridViews.get(position);
        container.addView(gridView);
        return gridView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removal frees the GridView so a later instantiateItem can add it again.
        container.removeView((View) object);
    }
}
