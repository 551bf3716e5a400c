/*
 * Drives HomeActivity's scan entry under Robolectric, against a test backend that is started and
 * stopped around each test. The scan method opens the scanner from the home menu and types a code.
 * It then hands the scanner's result back to home by calling onActivityResult with the start's
 * request code. Each test then reads what home starts next: order codes lead to the order screen,
 * unknown codes to a toast, and terminal codes pass through the login screen first when nobody is
 * logged in.
 */
package com.neusoft.gopayxz.orderscan;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.neusoft.gopayxz.R;
import com.neusoft.gopayxz.TestBackend;
import com.neusoft.gopayxz.function.account.LoginActivity;
import com.neusoft.gopayxz.home.HomeActivity;
import com.neusoft.gopayxz.hrss.Screens;
import com.neusoft.gopayxz.orderscan.data.MedStoreOrderEntity;
import com.neusoft.gopayxz.ytj.YtjLoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

import static com.neusoft.gopayxz.hrss.Screens.next;
import static com.neusoft.gopayxz.hrss.Screens.open;
import static com.neusoft.gopayxz.hrss.Screens.text;
import static com.neusoft.gopayxz.hrss.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Scanning from the home menu: the typed code, a terminal code after login, an order code and an
 * unknown code.
 */
@RunWith(RobolectricTestRunner.class)
public class ScanJobsTest {

    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        // A backend is started for each test and stopped in tearDown.
        server = TestBackend.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static HomeActivity home() throws Exception {
        // Builds and sets up home, then idles the main looper so the work it posted during setup
        // has run before the test uses it.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return home;
    }

    /** Opens the scanner from menu 7, types the code and hands the result back to home. */
    private static void scan(HomeActivity home, String code) {
        // Runs the menu function with these arguments, which must start the scanner for a result.
        home.executeFunc("1", "7", "扫一扫");
        ShadowActivity.IntentForResult started = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(ScannerActivity.class.getName(), started.intent.getComponent().getClassName());
        next(home); // the same start, also kept in the plain list
        // The scanner is built from home's own intent, so it carries the request home made.
        ScannerActivity scanner = open(ScannerActivity.class, started.intent);
        type(scanner, R.id.editTextCode, code);
        scanner.findViewById(R.id.buttonOk).performClick();
        assertTrue(scanner.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(scanner).getResultCode());
        // The result goes in directly through onActivityResult with the start's request code, the
        // way the system would deliver it.
        home.onActivityResult(started.requestCode, Activity.RESULT_OK, shadowOf(scanner).getResultIntent());
    }

    @Test
    public void orderCodeOpensTheOrderAndUnknownCodeFails() throws Exception {
        Screens.login();
        HomeActivity home = home();

        scan(home, "MS20240001");
        // One-slot array, so the waitFor lambda can store the intent it finds.
        Intent[] started = new Intent[1];
        // Home starts the order screen only later, so the test waits for that start.
        TestBackend.waitFor(() -> (started[0] = next(home)) != null);
        // The order arrives as a serialized MedStoreOrderEntity under the extra
        // "MedStoreOrderEntity".
        MedStoreOrderEntity order = (MedStoreOrderEntity) started[0].getSerializableExtra("MedStoreOrderEntity");
        assertEquals("拉萨市康源药店", order.getStoreName());
        OrderScanActivity shown = open(OrderScanActivity.class, started[0]);
        assertEquals("MS20240001", text(shown, R.id.textViewOrderNo));
        assertEquals("58.00", text(shown, R.id.textViewAmount));

        // An unknown code is answered with a toast, and home starts nothing more.
        scan(home, "MS99999999");
        TestBackend.waitFor(() -> "无效的二维码".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(next(home));
    }

    @Test
    public void terminalCodeOpensAfterLogin() throws Exception {
        // No login comes first, so the login gate is reached.
        HomeActivity home = home();
        // The scan result is fed straight into home with RESULT_CODE_MAIN_SCAN, skipping the
        // scanner; the value is the terminal code.
        home.onActivityResult(HomeActivity.RESULT_CODE_MAIN_SCAN, Activity.RESULT_OK,
                new Intent().putExtra("value", "YTJ$$T01-8842"));
        // Home starts the login screen first; after logging in there and idling the looper, home
        // goes on to the terminal screen.
        Intent gate = next(home);
        assertEquals(LoginActivity.class.getName(), gate.getComponent().getClassName());
        Screens.loginOn(gate, "540102198503121235");
        shadowOf(Looper.getMainLooper()).idle();

        Intent ytj = next(home);
        assertEquals(YtjLoginActivity.class.getName(), ytj.getComponent().getClassName());
        YtjLoginActivity shown = open(YtjLoginActivity.class, ytj);
        // The terminal screen shows the scanned code unchanged and carries its own title.
        assertEquals("YTJ$$T01-8842", text(shown, R.id.textViewCode));
        assertEquals(shown.getString(R.string.ytj_login_title), Screens.title(shown));
    }
}
