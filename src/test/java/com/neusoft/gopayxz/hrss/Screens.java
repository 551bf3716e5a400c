/*
 * Shared Robolectric steps that build or read screens in the test application, meant to be
 * chained: login, then open, type and click, then next to get the intent of the screen that was
 * started.
 */
package com.neusoft.gopayxz.hrss;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.widget.EditText;
import android.widget.TextView;

import com.neusoft.gopayxz.R;
import com.neusoft.gopayxz.TestBackend;
import com.neusoft.gopayxz.function.account.LoginActivity;
import com.neusoft.gopayxz.function.account.LoginManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import okhttp3.mockwebserver.MockWebServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Small steps the hrss, in-hospital and scan tests share: log in, open screens, read texts, pass
 * the face check.
 */
public final class Screens {

    private Screens() {
    }

    /**
     * Starts the union login from the application, takes the login intent it started and signs in
     * with a fixed ID that the unemployment claim test later expects prefilled.
     */
    public static void login() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        LoginManager.startUnionLogin(app);
        loginOn(shadowOf(app).getNextStartedActivity(), "540102198503121235");
    }

    public static void loginOn(Intent gate, String account) throws Exception {
        // Fills the account and a fixed password, clicks login and waits until the login screen
        // finishes.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, gate).setup().get();
        ((EditText) login.findViewById(R.id.editTextIDCard)).setText(account);
        ((EditText) login.findViewById(R.id.editTextPwd)).setText("abc123456");
        login.findViewById(R.id.buttonLogin).performClick();
        TestBackend.waitFor(login::isFinishing);
    }

    /** Points the app at a MockWebServer instead of the backend stand-in. */
    public static void useMock(MockWebServer web) {
        // commit writes at once rather than in the background, so the new base URL is stored
        // before the next screen opens.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("base_http_url", web.url("/").toString()).commit();
    }

    public static <T extends Activity> T open(Class<T> screen, Intent intent) {
        // setup runs the activity through create, start and resume, so its views are ready to
        // click.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    public static Intent next(Activity activity) {
        // Each call consumes the oldest started intent and returns null once none are left.
        return shadowOf(activity).getNextStartedActivity();
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    public static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    public static String title(Activity activity) {
        return ((TextView) ((android.support.v7.app.AppCompatActivity) activity).getSupportActionBar()
                .getCustomView().findViewById(R.id.actionBarTitle)).getText().toString();
    }

    /** Waits for the face check and confirms it. */
    public static void passFaceCheck() throws Exception {
        // Waits until an alert dialog is actually showing, presses its positive button, then waits
        // once more so work that follows the confirm can run.
        TestBackend.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        AlertDialog face = ShadowAlertDialog.getLatestAlertDialog();
        face.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestBackend.waitFor(() -> true);
    }
}
