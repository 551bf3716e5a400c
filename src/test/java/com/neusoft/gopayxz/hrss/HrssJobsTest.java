/*
 * Robolectric tests that drive the hrss screens against a backend each test starts and stops. Each
 * test opens an activity from an Intent, clicks its views, then checks the next started Intent,
 * the latest toast or the latest MaterialDialog. Logging in, opening screens and passing the face
 * check come from Screens. Location is faked in two layers: locatedIn fills the shadowed
 * LocationManager and permission, and FixedGeocoder, installed through @Config, turns any fix into
 * the province locatedIn stored.
 */
package com.neusoft.gopayxz.hrss;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.webkit.WebView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.neusoft.gopayxz.R;
import com.neusoft.gopayxz.TestBackend;
import com.neusoft.gopayxz.home.HomeActivity;
import com.neusoft.gopayxz.jtcweb.subs.activity.AppSiWebViewActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

import backend.BackendServer;

import static com.neusoft.gopayxz.hrss.Screens.next;
import static com.neusoft.gopayxz.hrss.Screens.open;
import static com.neusoft.gopayxz.hrss.Screens.text;
import static com.neusoft.gopayxz.hrss.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Online certification, the notice, the unemployment claim and the input form's checks.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = HrssJobsTest.FixedGeocoder.class)
public class HrssJobsTest {

    /** A geocoder that places every fix in one province. */
    @Implements(Geocoder.class)
    public static class FixedGeocoder {
        /**
         * Static because Robolectric, not the test, creates the shadow instances, so this is the
         * only way locatedIn can hand the province to getFromLocation; it must be set before the
         * screen that geocodes opens.
         */
        static String province;

        /**
         * Reports a geocoder as available, so code that checks Geocoder.isPresent goes on to
         * geocode.
         */
        @Implementation
        protected static boolean isPresent() {
            return true;
        }

        /**
         * Ignores the coordinates and maxResults and returns one address whose admin area is the
         * stored province, for example 四川省 in the refusal test.
         */
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            Address address = new Address(Locale.CHINA);
            address.setAdminArea(province);
            return Collections.singletonList(address);
        }
    }

    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = TestBackend.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Opens the input form in a mode: 1, 2 and 5 come from the certify screen's three buttons, 4
     * from the unemployment claim and 3 from the skill subsidy.
     */
    private static InfoInputActivity input(int mode) {
        return open(InfoInputActivity.class, new Intent().putExtra(InfoInputActivity.INTENT_KEY_TYPE, mode));
    }

    /**
     * Fails unless the intent targets the web view screen, then returns the URL it carries;
     * callers check only the URL's ending.
     */
    private static String url(Intent intent) {
        assertEquals(AppSiWebViewActivity.class.getName(), intent.getComponent().getClassName());
        return intent.getStringExtra("INTENT_PARAM_URL");
    }

    /**
     * The certify screen only starts the form with a mode per button, so next() takes each intent
     * in turn; the forms are later opened directly through input().
     */
    @Test
    public void netCertifyOpensEachModeAndModesOneAndTwoVerify() throws Exception {
        NetCertifyActivity certify = open(NetCertifyActivity.class, new Intent());
        assertEquals("网上认证", Screens.title(certify));
        int[][] buttons = {{R.id.buttonOld, 1}, {R.id.buttonInjury, 2}, {R.id.buttonQuery, 5}};
        for (int[] button : buttons) {
            certify.findViewById(button[0]).performClick();
            assertEquals(button[1], next(certify).getIntExtra(InfoInputActivity.INTENT_KEY_TYPE, 0));
        }
        certify.findViewById(R.id.textViewNotice).performClick();
        assertEquals(HrssNoticeActivity.class.getName(), next(certify).getComponent().getClassName());

        // Modes 1 and 2 reach the server after the face check, and without a login the server
        // answers with a login prompt, as the next test shows.
        Screens.login();
        InfoInputActivity old = input(1);
        old.findViewById(R.id.buttonDo).performClick();
        Screens.passFaceCheck();
        TestBackend.waitFor(old::isFinishing);
        assertEquals("认证成功", ShadowToast.getTextOfLatestToast());

        InfoInputActivity injury = input(2);
        injury.findViewById(R.id.buttonDo).performClick();
        Screens.passFaceCheck();
        // Mode 2 gets a refusal shown in a dialog instead of a toast, and the form stays open.
        TestBackend.waitFor(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog);
        assertEquals("未参加工伤保险",
                ((MaterialDialog) ShadowDialog.getLatestDialog()).getContentView().getText().toString());
        assertFalse(injury.isFinishing());
    }

    /**
     * The form checks one field per click in order and reports the first problem as a toast, so
     * each step fixes one field and clicks again.
     */
    @Test
    public void inputChecksOnlyVisibleFieldsAndQueryOpensItsPage() throws Exception {
        InfoInputActivity old = input(1);
        old.findViewById(R.id.buttonDo).performClick();
        assertEquals(old.getString(R.string.insurance_addmod_idcard_hint0), ShadowToast.getTextOfLatestToast());
        // Differs from the valid ID used below only in its last character, and fails the ID check.
        type(old, R.id.editTextIDCard, "540102198503121234");
        old.findViewById(R.id.buttonDo).performClick();
        assertEquals(old.getString(R.string.insurance_data_err_idcard), ShadowToast.getTextOfLatestToast());
        // The name row is hidden here, so a valid ID alone is sent (and the server asks for login).
        type(old, R.id.editTextIDCard, "540102198503121235");
        old.findViewById(R.id.buttonDo).performClick();
        TestBackend.waitFor(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog);
        assertEquals("请先登录", ((MaterialDialog) ShadowDialog.getLatestDialog()).getContentView().getText().toString());

        // Mode 5 shows the name row, so the same valid ID now stops at the empty name; once a name
        // is typed, the form opens the query page and finishes without a face check.
        InfoInputActivity query = input(5);
        type(query, R.id.editTextIDCard, "540102198503121235");
        query.findViewById(R.id.buttonDo).performClick();
        assertEquals(query.getString(R.string.activity_register_name_hint), ShadowToast.getTextOfLatestToast());
        type(query, R.id.editTextName, "扎西");
        query.findViewById(R.id.buttonDo).performClick();
        assertTrue(url(next(query)).endsWith("/h5/shiyeView/shiyedysearch.html"));
        assertTrue(query.isFinishing());
    }

    @Test
    public void noticeLoadsFromBaseUrlAndClosesToHome() {
        HrssNoticeActivity notice = open(HrssNoticeActivity.class, new Intent());
        String loaded = shadowOf((WebView) notice.findViewById(R.id.webViewAgreement)).getLastLoadedUrl();
        // Only the prefix up to ver= is checked, so the host and port must match the running
        // backend while the ver value may be anything.
        assertTrue(loaded, loaded.startsWith("http://127.0.0.1:" + server.port() + "/notice/jobnotice.htm?ver="));

        notice.getSupportActionBar().getCustomView().findViewById(R.id.actionBarClose).performClick();
        Intent home = next(notice);
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        // Comparing the whole flag set means FLAG_ACTIVITY_CLEAR_TOP is the only flag on the
        // intent.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, home.getFlags());

        notice.getSupportActionBar().getCustomView().findViewById(R.id.actionBarBack).performClick();
        assertTrue(notice.isFinishing());
    }

    /**
     * Sets up each location source the claim screen may read: the fine-location permission, an
     * enabled GPS provider with a last known fix stamped with the current time, and the province
     * the geocoder will report. Opening comes last so all of it is in place when the screen
     * starts.
     */
    private UnemployDealActivity locatedIn(String province) {
        Context app = RuntimeEnvironment.getApplication();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        // These coordinates only make a valid fix; FixedGeocoder ignores them, so the province
        // alone decides inside or outside the region.
        fix.setLatitude(29.65);
        fix.setLongitude(91.13);
        fix.setTime(System.currentTimeMillis());
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        FixedGeocoder.province = province;
        return open(UnemployDealActivity.class, new Intent());
    }

    @Test
    public void unemploymentClaimInsideTheRegionGoesThroughFaceCheckToTheClaimPage() throws Exception {
        UnemployDealActivity deal = locatedIn("西藏自治区");
        // button2 and textViewOthers open their pages at once; only button1 goes through the
        // location check before the form.
        deal.findViewById(R.id.button2).performClick();
        assertTrue(url(next(deal)).endsWith("/h5/shiyeView/denglu.html"));
        deal.findViewById(R.id.textViewOthers).performClick();
        assertTrue(url(next(deal)).endsWith("/h5/shiyeView/qddz.html"));

        // A second tap replaces the first request: the form opens once.
        deal.findViewById(R.id.button1).performClick();
        deal.findViewById(R.id.button1).performClick();
        // One-element array so the lambda can keep the intent it pulled, since next() consumes it.
        Intent[] started = new Intent[1];
        TestBackend.waitFor(() -> (started[0] = next(deal)) != null);
        assertEquals(4, started[0].getIntExtra(InfoInputActivity.INTENT_KEY_TYPE, 0));
        // The pause and the further wait give a late reply to the replaced request time to start a
        // second form, which the null check then rules out.
        Thread.sleep(300);
        TestBackend.waitFor(() -> true);
        assertNull(next(deal));

        // Turned, the locked ID field keeps its text and stays without its clear icon.
        Screens.login();
        // recreate puts the form through a configuration change after setup; login comes first so
        // the submit after the face check reaches the server.
        InfoInputActivity claim = Robolectric.buildActivity(InfoInputActivity.class, started[0]).setup().recreate().get();
        // The locked ID is the account ID Screens.login signs in with.
        assertEquals("540102198503121235", text(claim, R.id.editTextIDCard));
        assertEquals(View.GONE, claim.findViewById(R.id.imageViewClearIDCard).getVisibility());
        claim.findViewById(R.id.buttonDo).performClick();
        Screens.passFaceCheck();
        assertTrue(url(next(claim)).endsWith("/h5/shiyeView/shiyedysl.html"));
        assertTrue(claim.isFinishing());
    }

    @Test
    public void unemploymentClaimOutsideTheRegionIsRefusedAndCloses() throws Exception {
        // Outside the region button1 gets a refusal dialog whose positive button closes the claim
        // screen.
        UnemployDealActivity deal = locatedIn("四川省");
        deal.findViewById(R.id.button1).performClick();
        TestBackend.waitFor(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog);
        MaterialDialog refused = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertTrue(refused.getContentView().getText().toString().startsWith("只有在西藏辖区"));
        refused.getActionButton(DialogAction.POSITIVE).performClick();
        assertTrue(deal.isFinishing());
    }
}
