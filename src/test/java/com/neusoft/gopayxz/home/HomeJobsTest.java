/*
 * Drives HomeActivity's jobs end to end against a BackendServer started for each test. They cover
 * the bottom tabs and badges, the banners, the paged home menu, executeFunc dispatch, the login
 * gate, the mine page, the DIY editor, the service grid, the update offer and exiting on a second
 * back press. A local waitFor advances Robolectric's main looper in 50 ms steps until a condition
 * holds or ten seconds pass. startHome() uses it to wait until the menu pager has pages. login()
 * runs the login screen through LoginManager before home starts, so home opens with a session.
 */
package com.neusoft.gopayxz.home;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.daimajia.slider.library.SliderLayout;
import com.neusoft.gopayxz.R;
import com.neusoft.gopayxz.TestBackend;
import com.neusoft.gopayxz.function.account.LoginActivity;
import com.neusoft.gopayxz.function.account.LoginManager;
import com.neusoft.gopayxz.function.account.LoginModel;
import com.neusoft.gopayxz.home.data.MainEntryModel;
import com.neusoft.gopayxz.hospital.HospitalListActivity;
import com.neusoft.gopayxz.insurance.InsuranceAuthUpgradeActivity;
import com.neusoft.gopayxz.insurance.InsurancePwdEntryActivity;
import com.neusoft.gopayxz.jtcweb.subs.activity.AppSiWebViewActivity;
import com.neusoft.gopayxz.main.AdContentActivity;
import com.neusoft.gopayxz.waiting.IntelligentWaitingActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.Serializable;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The home screen's jobs, driven through HomeActivity against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {

    private BackendServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = TestBackend.start();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Runs the main looper, moving its clock on, until the condition holds. */
    private static void waitFor(Callable<Boolean> condition) throws Exception {
        // A ten-second wall-clock limit. Each round idles the looper by 50 ms of its clock so
        // posted and delayed tasks run, then sleeps 10 ms so work on other threads can post back.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in time");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
    }

    /** Starts the home screen and waits until its menu pages are built. */
    private HomeActivity startHome() throws Exception {
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The menu pager gets its pages asynchronously, so tests wait for at least one child
        // before touching it.
        waitFor(() -> menuPager(activity).getChildCount() > 0);
        return activity;
    }

    /** Logs in on the screen the gate opened. */
    private void loginOn(Intent intent) throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        ((EditText) login.findViewById(R.id.editTextIDCard)).setText("540102198503121235");
        ((EditText) login.findViewById(R.id.editTextPwd)).setText("abc123456");
        login.findViewById(R.id.buttonLogin).performClick();
        waitFor(login::isFinishing);
    }

    private void login() throws Exception {
        LoginManager.startUnionLogin(app);
        loginOn(shadowOf(app).getNextStartedActivity());
    }

    private static ViewPager menuPager(Activity activity) {
        return activity.findViewById(R.id.viewPagerMenu);
    }

    /** The pager adds its pages in position order from page 0, so child i is page i. */
    private static GridView page(ViewPager pager, int position) {
        return (GridView) pager.getChildAt(position);
    }

    private static GridView serviceDiyGrid(Activity activity) {
        return activity.findViewById(R.id.gridViewDiy);
    }

    private static View tabBadge(HomeActivity activity, int tab) {
        TabLayout tabLayout = activity.findViewById(R.id.tabLayout);
        // Each tab uses a custom view that holds its title and a badge view; this returns the
        // badge of the tab at index tab.
        return tabLayout.getTabAt(tab).getCustomView().findViewById(R.id.tab_badge);
    }

    private static View cell(GridView grid, int position) {
        // getView with a null convertView builds a fresh cell, so its click handling can be fired
        // without the grid laying out.
        return grid.getAdapter().getView(position, null, grid);
    }

    private static String actionBarTitle(Activity activity) {
        return ((TextView) ((android.support.v7.app.AppCompatActivity) activity).getSupportActionBar()
                .getCustomView().findViewById(R.id.actionBarTitle)).getText().toString();
    }

    /**
     * Builds count entries with ids and titles numbered from 0, all with event type and content 1.
     * They are wrapped as the Serializable diyEntryList extra that a DIY result carries.
     */
    private static Intent diyResult(int count) {
        ArrayList<MainEntryModel> entries = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            MainEntryModel entry = new MainEntryModel();
            entry.setId(String.valueOf(i));
            entry.setTitle("entry" + i);
            entry.setEventType("1");
            entry.setEventContent("1");
            entries.add(entry);
        }
        return new Intent().putExtra("diyEntryList", (Serializable) entries);
    }

    @Test
    public void tabsShowTitlesIconsAndHiddenBadges() throws Exception {
        HomeActivity activity = startHome();
        TabLayout tabLayout = activity.findViewById(R.id.tabLayout);

        String[] titles = {"首页", "服务", "我的"};
        for (int i = 0; i < 3; i++) {
            View tab = tabLayout.getTabAt(i).getCustomView();
            assertEquals(titles[i], ((TextView) tab.findViewById(R.id.tab_title)).getText().toString());
            // Every badge starts INVISIBLE, not GONE, while no one is logged in.
            assertEquals(View.INVISIBLE, tab.findViewById(R.id.tab_badge).getVisibility());
        }
        tabLayout.getTabAt(2).select();
        // With no session, the mine page shows its login button.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.buttonMineLogin).getVisibility());
    }

    @Test
    public void bannersComeFromBackendAndOpenTheirPage() throws Exception {
        HomeActivity activity = startHome();
        SliderLayout slider = activity.findViewById(R.id.slider);
        // getCurrentSlider throws ArithmeticException while the slider has no slides, so that case
        // counts as not ready.
        waitFor(() -> {
            try {
                return slider.getCurrentSlider() != null;
            } catch (ArithmeticException noSliderYet) {
                return false;
            }
        });

        slider.getCurrentSlider().getView().performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(AdContentActivity.class.getName(), intent.getComponent().getClassName());
        String url = intent.getStringExtra("AdContentUrl");
        // Each banner URL points at the backend's loopback port and a numbered banner page.
        assertTrue(url, url.matches("http://127.0.0.1:\\d+/h5/notice/banner\\d.html"));

        AdContentActivity ad = Robolectric.buildActivity(AdContentActivity.class, intent).setup().get();
        // The ad screen shows the title from the intent and loads the same URL into its WebView.
        assertEquals(intent.getStringExtra("title"), actionBarTitle(ad));
        assertEquals(url, shadowOf((WebView) ad.findViewById(R.id.webViewAdContent)).getLastLoadedUrl());
    }

    @Test
    public void menuPagesHoldEightEntriesWithDotsAndBlankPadding() throws Exception {
        HomeActivity activity = startHome();
        ViewPager pager = menuPager(activity);
        LinearLayout dots = activity.findViewById(R.id.menu_indicator);

        // Each row is {entries, pages, cells on the last page}: 3 entries give one page of 4
        // cells, 8 give one full page of 8, and 10 give two pages, the second padded to 8.
        int[][] cases = {{3, 1, 4}, {8, 1, 8}, {10, 2, 8}};
        for (int[] c : cases) {
            Object before = pager.getAdapter();
            activity.onActivityResult(HomeActivity.RESULT_CODE_MAIN_DIY, Activity.RESULT_OK, diyResult(c[0]));
            // Waits for a new adapter object as well as the page count, since the previous case
            // can already have the same count, as 3 and 8 both give one page.
            waitFor(() -> pager.getAdapter() != before && pager.getChildCount() == c[1]);

            assertEquals(c[1], pager.getAdapter().getCount());
            // The dot indicator is GONE for a single page and otherwise has one dot per page.
            assertEquals(c[1] > 1 ? View.VISIBLE : View.GONE, dots.getVisibility());
            assertEquals(c[1] > 1 ? c[1] : 0, dots.getChildCount());
            GridView last = page(pager, c[1] - 1);
            assertEquals(c[2], last.getAdapter().getCount());
        }

        // The second page of 10 holds entries 8 and 9, then blanks that do nothing.
        GridView second = page(pager, 1);
        assertEquals("entry9", ((MainEntryModel) second.getAdapter().getItem(1)).getTitle());
        cell(second, 2).performClick();
        assertNull(ShadowToast.getLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void executeFuncDispatchesMenuEntries() throws Exception {
        HomeActivity activity = startHome();

        // The default menu's last cell ("更多") switches to the service page.
        GridView first = page(menuPager(activity), 0);
        cell(first, 7).performClick();
        assertEquals(1, ((ViewPager) activity.findViewById(R.id.viewPager)).getCurrentItem());

        // An empty function code shows the not-open toast and starts no screen.
        activity.executeFunc("1", "", "空");
        assertEquals(activity.getString(R.string.main_title_not_open), ShadowToast.getTextOfLatestToast());

        activity.executeFunc("1", "1", "预约挂号");
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(HospitalListActivity.class.getName(), intent.getComponent().getClassName());
        // The appointment entry opens the hospital list with from set to REG, and that list shows
        // the registration title.
        assertEquals("REG", intent.getStringExtra("from"));
        HospitalListActivity hospitals = Robolectric.buildActivity(HospitalListActivity.class, intent).setup().get();
        assertEquals(activity.getString(R.string.register_hospital_title), actionBarTitle(hospitals));
    }

    @Test
    public void typeOneCodeWaitsForLoginThenOpensAndMinePageShowsUser() throws Exception {
        HomeActivity activity = startHome();

        // This code needs a session: only LoginActivity is started, and the target screen waits
        // for the login.
        activity.executeFunc("1", "2", "智能候诊");
        Intent gate = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), gate.getComponent().getClassName());
        assertNull(shadowOf(activity).getNextStartedActivity());

        loginOn(gate);
        // Once the login finishes, the held screen is started.
        assertEquals(IntelligentWaitingActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The login broadcast refreshes the mine page.
        TextView name = activity.findViewById(R.id.textViewMineName);
        waitFor(() -> "扎西".contentEquals(name.getText()));
    }

    @Test
    public void loggedInMinePageShowsBadgeOpensRowsAndLogsOut() throws Exception {
        login();
        HomeActivity activity = startHome();
        // The badges turn visible asynchronously after home starts with a session, so the test
        // waits on the mine tab's badge.
        waitFor(() -> tabBadge(activity, 2).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.toolbarMsgBadge).getVisibility());
        assertEquals("扎西", ((TextView) activity.findViewById(R.id.textViewMineName)).getText().toString());

        activity.findViewById(R.id.layoutMinePwd).performClick();
        assertEquals(InsurancePwdEntryActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.layoutMineUpgrade).performClick();
        assertEquals(InsuranceAuthUpgradeActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        activity.findViewById(R.id.buttonMineLogout).performClick();
        // The session is gone at once, while the mine page's login button and the hidden badge
        // follow asynchronously.
        assertFalse(LoginModel.hasLogin());
        waitFor(() -> activity.findViewById(R.id.buttonMineLogin).getVisibility() == View.VISIBLE);
        assertEquals(View.INVISIBLE, tabBadge(activity, 2).getVisibility());
    }

    @Test
    public void diyEditorSavesAndBothPagesShowTheResult() throws Exception {
        login();
        HomeActivity activity = startHome();
        GridView all = activity.findViewById(R.id.gridViewAll);
        waitFor(() -> all.getAdapter() != null);
        // With a session, the service page lists 24 entries in all and 8 in the DIY grid.
        assertEquals(24, all.getAdapter().getCount());
        assertEquals(8, serviceDiyGrid(activity).getAdapter().getCount());

        activity.findViewById(R.id.textViewEdit).performClick();
        // The edit link starts the editor for a result under RESULT_CODE_MAIN_DIY.
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(HomeActivity.RESULT_CODE_MAIN_DIY, request.requestCode);

        DiyMenuActivity editor = Robolectric.buildActivity(DiyMenuActivity.class, request.intent).setup().get();
        GridView entries = editor.findViewById(R.id.gridViewDiyMenu);
        // Clicking the first entry adds it, so the saved list has 9 entries.
        cell(entries, 0).performClick();
        editor.findViewById(R.id.buttonDiySave).performClick();
        waitFor(editor::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());

        ListAdapter before = serviceDiyGrid(activity).getAdapter();
        Object pagesBefore = menuPager(activity).getAdapter();
        // receiveResult hands the editor's result back to home the way the framework delivers
        // onActivityResult.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(editor).getResultIntent());
        waitFor(() -> menuPager(activity).getAdapter() != pagesBefore);

        assertTrue(before != serviceDiyGrid(activity).getAdapter());
        assertEquals(9, serviceDiyGrid(activity).getAdapter().getCount());
        // Nine entries split into two menu pages: 8, then 1.
        assertEquals(2, menuPager(activity).getAdapter().getCount());
        List<MainEntryModel> diy = activity.getDiyEntryList();
        // The service grid holds the very objects returned by getDiyEntryList, and the added entry
        // comes first.
        assertSame(diy.get(0), serviceDiyGrid(activity).getAdapter().getItem(0));
        assertEquals("预约挂号", diy.get(0).getTitle());
    }

    @Test
    public void serviceGridOpensPageAndWechatEntries() throws Exception {
        HomeActivity activity = startHome();
        GridView all = activity.findViewById(R.id.gridViewAll);
        waitFor(() -> all.getAdapter() != null);

        // Type "2" opens its page with no login.
        cell(all, 17).performClick();
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(AppSiWebViewActivity.class.getName(), page.getComponent().getClassName());
        assertTrue(page.getStringExtra("INTENT_PARAM_URL").endsWith("/h5/sicard/outlets.html"));

        // Entry 19 opens a MaterialDialog with the WeChat settings title, while entry 20 only
        // shows a toast.
        cell(all, 19).performClick();
        assertEquals(activity.getString(R.string.settings_wechat_title),
                ((MaterialDialog) ShadowDialog.getLatestDialog()).getTitleView().getText().toString());
        cell(all, 20).performClick();
        assertEquals(activity.getString(R.string.main_menu_wechat2), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void newerVersionIsOfferedAndOpensItsDownload() throws Exception {
        HomeActivity activity = startHome();
        // The backend offers a newer version when home starts, so the update dialog appears with
        // no user action.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog);
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("发现新版本", dialog.getTitleView().getText().toString());

        // The positive button opens the download URL through an ACTION_VIEW intent.
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertTrue(browser.getDataString().endsWith("/download/app-release.apk"));
    }

    @Test
    public void secondBackExitsWithBroadcast() throws Exception {
        HomeActivity activity = startHome();
        // The first back press does not finish home; the second finishes it and broadcasts
        // SIMOBILE_EXIT_ACTION.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        assertTrue(shadowOf(app).getBroadcastIntents().stream()
                .anyMatch(i -> "SIMOBILE_EXIT_ACTION".equals(i.getAction())));
    }
}
