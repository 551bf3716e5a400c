/*
 * Supplies the home screen's three fragments and their tab views; TITLES and ICONS give each
 * position's label and icon in the same order. Fragments are created in getItem, but the instance
 * actually shown is recorded in pages as each one is instantiated. update uses that record to
 * refresh the mine page.
 */
package com.neusoft.gopayxz.home.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.neusoft.gopayxz.R;
import com.neusoft.gopayxz.home.fragments.MainFragment;
import com.neusoft.gopayxz.home.fragments.MineFragment;
import com.neusoft.gopayxz.home.fragments.ServiceFragment;

/**
 * The three pages of the home screen (main, service, mine) and their tab views.
 */
public class HomeFragmentPagerAdapter extends FragmentPagerAdapter {

    private static final int[] TITLES = {R.string.home_tab_main, R.string.home_tab_service, R.string.home_tab_mine};
    private static final int[] ICONS = {R.drawable.ico_home_tab_main, R.drawable.ico_home_tab_service, R.drawable.ico_home_tab_mine};

    private final Context context;
    /**
     * Stays null at a position until that page has been instantiated.
     */
    private final Fragment[] pages = new Fragment[TITLES.length];

    public HomeFragmentPagerAdapter(FragmentManager fm, Context context) {
        super(fm);
        this.context = context;
    }

    @Override
    public Fragment getItem(int position) {
        // Any position above 1 yields a mine page; getCount keeps positions to 0, 1 and 2.
        switch (position) {
            case 0:
                return new MainFragment();
            case 1:
                return new ServiceFragment();
            default:
                return new MineFragment();
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Keeps the fragment the manager really holds, which is also the one restored after a
        // configuration change.
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        pages[position] = fragment;
        return fragment;
    }

    @Override
    public int getCount() {
        return TITLES.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The title comes from the same TITLES entry the tab view uses.
        return context.getString(TITLES[position]);
    }

    public View getTabView(int position) {
        // Inflated without a parent; the caller decides where the view goes.
        View view = LayoutInflater.from(context).inflate(R.layout.view_home_tab, null);
        ((ImageView) view.findViewById(R.id.tab_icon)).setImageResource(ICONS[position]);
        ((TextView) view.findViewById(R.id.tab_title)).setText(TITLES[position]);
        return view;
    }

    // Refreshes the page at this position; only the mine page has data to refresh.
    public void update(int position) {
        // A position not yet instantiated holds null, which fails the instanceof check, so the
        // call does nothing.
        if (pages[position] instanceof MineFragment) {
            ((MineFragment) pages[position]).setData();
        }
    }
}
