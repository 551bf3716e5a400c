/*
 * Starts HomeActivity against a fresh BackendServer. It checks that the TabLayout has three tabs
 * and that the ViewPager's adapter yields the main, service and mine fragments at positions 0, 1
 * and 2. It also checks that selecting the third tab moves the pager there.
 */
package com.neusoft.gopayxz.home;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;

import com.neusoft.gopayxz.R;
import com.neusoft.gopayxz.TestBackend;
import com.neusoft.gopayxz.home.fragments.MainFragment;
import com.neusoft.gopayxz.home.fragments.MineFragment;
import com.neusoft.gopayxz.home.fragments.ServiceFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The app's start: HomeActivity shows its three pages as tabs.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = TestBackend.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void opensThreePagesAsTabsAndSwitchesToMine() throws Exception {
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        TabLayout tabLayout = activity.findViewById(R.id.tabLayout);
        ViewPager viewPager = activity.findViewById(R.id.viewPager);

        assertEquals(3, tabLayout.getTabCount());
        // instantiateItem asks the adapter for the page object at each position, which is the
        // fragment that position shows.
        assertTrue(viewPager.getAdapter().instantiateItem(viewPager, 0) instanceof MainFragment);
        assertTrue(viewPager.getAdapter().instantiateItem(viewPager, 1) instanceof ServiceFragment);
        assertTrue(viewPager.getAdapter().instantiateItem(viewPager, 2) instanceof MineFragment);

        tabLayout.getTabAt(2).select();
        // The condition is already true, so this is a single pass through TestBackend.waitFor
        // before the pager position is read.
        TestBackend.waitFor(() -> true);
        assertEquals(2, viewPager.getCurrentItem());
    }
}
