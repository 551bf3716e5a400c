/*
 * Exercises the e-card flows started from HomeActivity and from ECardAgent, with a fresh
 * BackendServer for each test. The need-auth popup is read through the application shadow's latest
 * popup window, and the SDK's choice dialog through sdkDialog(), which waits for a six-row list.
 * Started screens are read from the shadow queues, and waitFor polls each asynchronous step.
 * ECardAgent's failure path runs against a MockWebServer through the Agent subclass, which only
 * records which hook ran. Each test first logs in through Screens, either as a chosen person or
 * through Screens.login().
 */
package com.neusoft.gopayxz.ecard;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.neusoft.gopayxz.R;
import com.neusoft.gopayxz.TestBackend;
import com.neusoft.gopayxz.ecard.util.ECardAgent;
import com.neusoft.gopayxz.function.account.LoginManager;
import com.neusoft.gopayxz.function.account.LoginModel;
import com.neusoft.gopayxz.home.HomeActivity;
import com.neusoft.gopayxz.hrss.Screens;
import com.neusoft.gopayxz.insurance.InsuranceAuthInfoActivity;
import com.neusoft.gopayxz.insurance.data.PersonInfoEntity;
import com.neusoft.gopayxz.insurance.utils.InsuranceUtils;
import com.neusoft.gopayxz.jtcweb.subs.activity.AppSiWebViewActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import backend.BackendServer;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import retrofit.client.Header;

import static com.neusoft.gopayxz.TestBackend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The e-card jobs: the need-auth popup (signable: signed through the SDK and bound; not signable:
 * the auth screen), ECardAgent's failure window, the social-insurance fee and the
 * password-checked page.
 */
@RunWith(RobolectricTestRunner.class)
public class ECardJobsTest {

    /**
     * Identity used to log in as the person whose name the popup must show and whom the SDK then
     * signs and binds.
     */
    private static final String TSEREN = "540102199002204563";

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

    @Test
    public void needAuthPopupSignsAndBindsSignablePerson() throws Exception {
        // startUnionLogin queues the login screen on the application. Screens.loginOn runs that
        // screen for TSEREN, so home starts with that session.
        LoginManager.startUnionLogin(app);
        Screens.loginOn(shadowOf(app).getNextStartedActivity(), TSEREN);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();

        // Same arguments as in the fee test. For this logged-in person the popup appears instead
        // of the payment page.
        home.executeFunc("1", "14", "社保费缴纳");
        waitFor(() -> popup() != null && popup().isShowing());
        assertTrue(note().contains("次仁"));
        // Pressing OK for this person leads to the SDK dialog, not to the auth screen.
        popup().getContentView().findViewById(R.id.buttonOkay).performClick();

        AlertDialog sdk = sdkDialog();
        shadowOf(sdk).clickOnItem(0); // 001 绑卡
        // Success shows as the stored self entry turning authenticated, and the user level read
        // back as l2.
        waitFor(() -> InsuranceUtils.getSelf(app).isAuth());
        assertEquals("l2", LoginModel.readGFUserLevel());
        assertFalse(sdk.isShowing());
    }

    @Test
    public void unauthenticatedResultReopensPopupAndNotSignableOpensAuthInfo() throws Exception {
        Screens.login();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Delivers a result under request code 333, the code the auth screen is later started
        // with, carrying a person that makes the popup appear.
        home.onActivityResult(333, Activity.RESULT_OK,
                new Intent().putExtra("personInfoEntity", person("1003", "扎西平措", "540102201201153455")));
        // Dismissed so that the next result has to show the popup again for the assertions below
        // to pass.
        popup().dismiss();

        // Shown again for another person: the popup's text and OK follow that person.
        home.onActivityResult(333, Activity.RESULT_OK,
                new Intent().putExtra("personInfoEntity", person("1002", "卓玛", "540102198707082346")));
        assertTrue(popup().isShowing());
        assertTrue(note().contains("卓玛"));
        popup().getContentView().findViewById(R.id.buttonOkay).performClick();

        // One-element array so the lambda can hand out the intent it polled, since a lambda can
        // only capture effectively final locals.
        ShadowActivity.IntentForResult[] started = new ShadowActivity.IntentForResult[1];
        // Each poll removes the next started-for-result entry from the queue, so entries with
        // other request codes are consumed and passed over.
        waitFor(() -> (started[0] = shadowOf(home).getNextStartedActivityForResult()) != null
                && started[0].requestCode == 333);
        assertEquals(InsuranceAuthInfoActivity.class.getName(), started[0].intent.getComponent().getClassName());
        // The person sent to the auth screen is the second one, so OK acts on the latest result.
        assertEquals("1002", ((PersonInfoEntity) started[0].intent.getSerializableExtra("personInfoEntity")).getId());
    }

    @Test
    public void agentFailureShowsMessageOnlyForCodesInsideWindow() throws Exception {
        Screens.login();
        // Two replies, served in order to the two agents: a 400 whose body carries code 5, then a
        // 500 whose body carries code 500.
        MockWebServer web = new MockWebServer();
        web.enqueue(new MockResponse().setResponseCode(400).setBody("{\"code\":5,\"message\":\"系统维护中\"}"));
        web.enqueue(new MockResponse().setResponseCode(500).setBody("{\"code\":500,\"message\":\"内部错误\"}"));
        web.start();
        Screens.useMock(web);
        Activity host = Robolectric.setupActivity(Activity.class);

        Agent first = new Agent(host, person("1001", "扎西", "540102198503121235"));
        first.startCheck();
        waitFor(() -> first.outcome != null);
        assertEquals("error", first.outcome);
        // Code 5 falls inside the range for which ECardAgent shows the server's message, so the
        // message appears as a toast.
        assertEquals("系统维护中", ShadowToast.getTextOfLatestToast());

        // Cleared so that the count below covers only the second agent.
        ShadowToast.reset();
        Agent second = new Agent(host, person("1001", "扎西", "540102198503121235"));
        second.startCheck();
        waitFor(() -> second.outcome != null);
        assertEquals("error", second.outcome);
        // Code 500 lies outside that range: onApplyError still runs, but no toast is shown.
        assertEquals(0, ShadowToast.shownToastCount());
        web.shutdown();
    }

    @Test
    public void feeOpensPaymentPageAndPasswordCheckedPageOpensAfterSdk() throws Exception {
        Screens.login();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();

        home.executeFunc("1", "14", "社保费缴纳");
        // With the session from Screens.login(), the fee entry opens the payment web page
        // directly.
        Intent fee = waitStarted(home, AppSiWebViewActivity.class);
        assertTrue(fee.getStringExtra("INTENT_PARAM_URL").contains("/h5/pay/unipay.html"));

        // Type 3p carries the page URL. That page opens only after the SDK dialog reports that the
        // password check passed.
        home.executeFunc("3p", "http://127.0.0.1/h5/card.html", "医保卡");
        AlertDialog sdk = sdkDialog();
        shadowOf(sdk).clickOnItem(5); // 009 密码校验通过
        Intent page = waitStarted(home, AppSiWebViewActivity.class);
        assertEquals("http://127.0.0.1/h5/card.html", page.getStringExtra("INTENT_PARAM_URL"));
        assertFalse(sdk.isShowing());
    }

    private PopupWindow popup() {
        return shadowOf(app).getLatestPopupWindow();
    }

    private String note() {
        return ((TextView) popup().getContentView().findViewById(R.id.textViewNote)).getText().toString();
    }

    /** Waits for the e-card SDK's dialog (its six outcomes). */
    public static AlertDialog sdkDialog() throws Exception {
        // Polls until the newest alert dialog is showing with a list of exactly six rows, so a
        // dialog whose list is not yet filled is not returned.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().isShowing()
                && ShadowAlertDialog.getLatestAlertDialog().getListView() != null
                && ShadowAlertDialog.getLatestAlertDialog().getListView().getCount() == 6);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** Waits for the next started activity of that class, skipping others. */
    private static Intent waitStarted(Activity activity, Class<?> screen) throws Exception {
        // The one-element array holds the match for the lambda. The inner loop drains intents
        // until one names the wanted class or the queue is empty, and a later poll resumes the
        // search.
        Intent[] found = new Intent[1];
        waitFor(() -> {
            Intent intent;
            while (found[0] == null && (intent = shadowOf(activity).getNextStartedActivity()) != null) {
                // Intents without a component are passed over.
                if (intent.getComponent() != null && screen.getName().equals(intent.getComponent().getClassName())) {
                    found[0] = intent;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    /**
     * Builds the serializable person used as an intent extra and given to Agent; only its id, name
     * and identity number are set.
     */
    public static PersonInfoEntity person(String id, String name, String idCardNo) {
        PersonInfoEntity person = new PersonInfoEntity();
        person.setId(id);
        person.setName(name);
        person.setIdCardNo(idCardNo);
        return person;
    }

    /** Records which hook ECardAgent called. */
    private static class Agent extends ECardAgent {
        /**
         * volatile so that a write from the thread running a hook is seen by the loop polling in
         * waitFor.
         */
        volatile String outcome;

        Agent(Activity host, PersonInfoEntity person) {
            super(host, person);
        }

        @Override
        protected void onLocalFlow() {
            outcome = "local";
        }

        @Override
        protected void onApplySuccess(PersonInfoEntity data) {
            outcome = "success";
        }

        @Override
        protected void onApplyError(int statusCode, List<Header> headers, int errorType, String message, Throwable throwable) {
            outcome = "error";
        }
    }
}
