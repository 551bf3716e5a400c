/*
 * Drives the insurance screens end to end under Robolectric, against a test backend that is
 * started before each test and stopped after it. Each test logs in, opens a screen and works
 * through the screens it starts for a result. The answer method waits for the started screen and
 * opens it, and the deliver method hands that screen's result back to the caller. The two share
 * the started field, so each deliver must follow the answer for the same screen. Face checks pass
 * through Screens.passFaceCheck and new passwords go through setPassword, and then the stored
 * insurance person and self are read back through InsuranceUtils.
 */
package com.neusoft.gopayxz.insurance;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.neusoft.gopayxz.R;
import com.neusoft.gopayxz.TestBackend;
import com.neusoft.gopayxz.function.account.LoginManager;
import com.neusoft.gopayxz.function.account.LoginModel;
import com.neusoft.gopayxz.hrss.Screens;
import com.neusoft.gopayxz.insurance.data.PersonInfoEntity;
import com.neusoft.gopayxz.insurance.data.SiCardInfo;
import com.neusoft.gopayxz.insurance.utils.InsuranceUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import backend.BackendServer;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import static com.neusoft.gopayxz.TestBackend.waitFor;
import static com.neusoft.gopayxz.ecard.ECardJobsTest.person;
import static com.neusoft.gopayxz.ecard.ECardJobsTest.sdkDialog;
import static com.neusoft.gopayxz.hrss.Screens.open;
import static com.neusoft.gopayxz.hrss.Screens.text;
import static com.neusoft.gopayxz.hrss.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The insurance jobs: authentication by face, the upgrade with its pickers, the password entry
 * (change, reset, e-card unbind) and the stored selected person and self.
 */
@RunWith(RobolectricTestRunner.class)
public class InsuranceJobsTest {

    /**
     * Identity number used for the login in loginTseren and for the person handed to the
     * authentication screen.
     */
    private static final String TSEREN = "540102199002204563";

    /**
     * Started in setUp and stopped in tearDown around every test.
     */
    private BackendServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = TestBackend.start();
        // Application context used to build intents and to read the stored persons back.
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void authInfoRunsFaceChainAndReturnsAuthenticatedPerson() throws Exception {
        loginTseren();
        PersonInfoEntity tseren = person("2001", "次仁", TSEREN);
        // The relation "0" is set before the person is passed in; after the chain, the stored self
        // is also marked authenticated, and the last assertion of this test checks that.
        tseren.setRelation("0");
        InsuranceAuthInfoActivity auth = open(InsuranceAuthInfoActivity.class,
                new Intent(app, InsuranceAuthInfoActivity.class).putExtra("personInfoEntity", tseren));
        waitFor(() -> auth.findViewById(R.id.layoutCard).getVisibility() == View.VISIBLE);
        // The save button stays hidden on this path, and the card text is the card type followed
        // by the card number.
        assertEquals(View.GONE, auth.findViewById(R.id.buttonSave).getVisibility());
        assertEquals("企业职工SI5401000003", text(auth, R.id.textViewCard));

        // The face button starts the face check; once it passes, this screen starts the reset
        // screen for a new password, which setPassword answers.
        auth.findViewById(R.id.buttonFace).performClick();
        Screens.passFaceCheck();
        setPassword(auth, "135790");

        // A finished chain returns RESULT_OK and gives the person back under the same extra key,
        // now marked authenticated.
        waitFor(auth::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(auth).getResultCode());
        assertTrue(((PersonInfoEntity) shadowOf(auth).getResultIntent().getSerializableExtra("personInfoEntity")).isAuth());
        assertTrue(InsuranceUtils.getSelf(app).isAuth());
    }

    @Test
    public void upgradePicksPersonTypeAndCardThenAuthenticates() throws Exception {
        loginTseren();
        InsuranceAuthUpgradeActivity upgrade = open(InsuranceAuthUpgradeActivity.class, new Intent());
        // Every person has sitype set: the first one is taken. Two cards: the row offers a choice.
        waitFor(() -> "企业职工SI5401000003".equals(text(upgrade, R.id.textViewCard)));
        assertEquals("次仁", text(upgrade, R.id.textViewTitle));
        assertEquals("职工医保", text(upgrade, R.id.textViewOrg));
        assertEquals(View.VISIBLE, upgrade.findViewById(R.id.imageViewCard).getVisibility());

        // Row index 1 is the second card; the card list's result goes back to the upgrade screen,
        // which then shows that card.
        upgrade.findViewById(R.id.layoutCard).performClick();
        InsuranceCardListActivity cards = answer(upgrade, InsuranceCardListActivity.class);
        clickRow(cards, 1);
        deliver(upgrade, cards);
        assertEquals("居民人员SI5401000004", text(upgrade, R.id.textViewCard));

        // The insurance type picker works the same way: row 1 chooses the second type.
        upgrade.findViewById(R.id.layoutOrg).performClick();
        InsuranceSiTypeListActivity types = answer(upgrade, InsuranceSiTypeListActivity.class);
        clickRow(types, 1);
        deliver(upgrade, types);
        assertEquals("居民医保", text(upgrade, R.id.textViewOrg));

        // Picking another person reloads the cards for that person, so the test waits until the
        // card text changes before checking the rest.
        upgrade.findViewById(R.id.layoutTitle).performClick();
        InsuranceManagementActivity persons = answer(upgrade, InsuranceManagementActivity.class);
        clickRow(persons, 1);
        deliver(upgrade, persons);
        // One card: shown without the arrow and not clickable.
        waitFor(() -> "机关事业单位职工SI5401000005".equals(text(upgrade, R.id.textViewCard)));
        assertEquals("次仁多吉", text(upgrade, R.id.textViewTitle));
        assertEquals(View.GONE, upgrade.findViewById(R.id.imageViewCard).getVisibility());
        assertFalse(upgrade.findViewById(R.id.layoutCard).isClickable());

        // The same face check and password entry as in the authentication test, run this time for
        // the person, type and card chosen above.
        upgrade.findViewById(R.id.buttonFace).performClick();
        Screens.passFaceCheck();
        setPassword(upgrade, "246802");
        waitFor(upgrade::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(upgrade).getResultCode());
    }

    @Test
    public void pwdEntryChangesResetsAndUnbinds() throws Exception {
        Screens.login();
        InsurancePwdEntryActivity entry = open(InsurancePwdEntryActivity.class, new Intent());
        // The default person is selected and the own person kept as self.
        waitFor(() -> "扎西".equals(text(entry, R.id.textViewTitle)));
        assertEquals("1001", InsuranceUtils.getInsurance(app).getId());
        assertEquals("1001", InsuranceUtils.getSelf(app).getId());
        // For the default person the change row is offered.
        assertEquals(View.VISIBLE, entry.findViewById(R.id.layoutPwdChange).getVisibility());

        // The old password 111111 is refused: the toast reports it and the change screen does not
        // finish.
        InsurancePwdChangeActivity change = openChange(person("1001", "扎西", "540102198503121235"), "111111", "654321");
        waitFor(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(change.isFinishing());

        // Signable: the e-card SDK's unbind clears self's authentication.
        entry.findViewById(R.id.layoutPwdReset).performClick();
        shadowOf(sdkDialog()).clickOnItem(2); // 003 解绑卡
        // Self loses its authentication only later, so the test waits for it; after that, the
        // stored user level reads "l1".
        waitFor(() -> !InsuranceUtils.getSelf(app).isAuth());
        assertEquals("l1", LoginModel.readGFUserLevel());

        // Not signable and not authenticated: face check, then the new password.
        entry.findViewById(R.id.layoutTitle).performClick();
        InsuranceManagementActivity persons = answer(entry, InsuranceManagementActivity.class);
        clickRow(persons, 1);
        deliver(entry, persons);
        assertEquals("卓玛", text(entry, R.id.textViewTitle));
        // For this person the change row is hidden, and the reset row carries the reset title.
        assertEquals(View.GONE, entry.findViewById(R.id.layoutPwdChange).getVisibility());
        assertEquals(entry.getString(R.string.insurance_pwd_reset_title), text(entry, R.id.textViewPwdReset));
        // The reset runs the face check and then the reset screen; on success the entry finishes
        // with the success toast.
        entry.findViewById(R.id.layoutPwdReset).performClick();
        Screens.passFaceCheck();
        setPassword(entry, "112233");
        waitFor(entry::isFinishing);
        assertEquals(entry.getString(R.string.insurance_pwd_reset_success), ShadowToast.getTextOfLatestToast());

        // Setting it after the face check authenticated 卓玛: the entry now offers the change.
        InsurancePwdEntryActivity again = open(InsurancePwdEntryActivity.class, new Intent());
        waitFor(() -> "扎西".equals(text(again, R.id.textViewTitle)));
        again.findViewById(R.id.layoutTitle).performClick();
        InsuranceManagementActivity chosen = answer(again, InsuranceManagementActivity.class);
        clickRow(chosen, 1);
        deliver(again, chosen);
        // Selecting the same row in a fresh entry now shows the change row.
        assertEquals(View.VISIBLE, again.findViewById(R.id.layoutPwdChange).getVisibility());

        // The reset password is the one checked next.
        InsurancePwdChangeActivity changed = openChange(person("1002", "卓玛", "540102198707082346"), "112233", "445566");
        // 112233 is the password set by the reset above, so this change finishes with RESULT_OK.
        waitFor(changed::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(changed).getResultCode());

        // No cards: the upgrade hides the card row and does not start.
        InsuranceAuthUpgradeActivity upgrade = open(InsuranceAuthUpgradeActivity.class, new Intent()
                .putExtra("personInfoEntity", person("1002", "卓玛", "540102198707082346")));
        // The card row is first visible for the passed person, and it hides only after the person
        // without cards is chosen.
        waitFor(() -> upgrade.findViewById(R.id.layoutCard).getVisibility() == View.VISIBLE);
        upgrade.findViewById(R.id.layoutTitle).performClick();
        InsuranceManagementActivity family = answer(upgrade, InsuranceManagementActivity.class);
        // Row 2 is the third person, who has no cards.
        clickRow(family, 2);
        deliver(upgrade, family);
        assertEquals("扎西平措", text(upgrade, R.id.textViewTitle));
        // The card row hides once that person's empty card list is loaded, so the wait comes
        // before the face button is pressed.
        waitFor(() -> upgrade.findViewById(R.id.layoutCard).getVisibility() == View.GONE);
        upgrade.findViewById(R.id.buttonFace).performClick();
        // Without a card, pressing the face button shows the no-card toast.
        assertEquals(upgrade.getString(R.string.insurance_auth_upgrade_no_card), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pwdChangeSendsThePasswordsInTheBodyNotThePath() throws Exception {
        MockWebServer web = new MockWebServer();
        web.enqueue(new MockResponse().setBody("OK"));
        web.start();
        // Screens.useMock(web) directs the change request to this MockWebServer, whose one queued
        // response answers it.
        Screens.useMock(web);
        openChange(person("1001", "扎西", "540102198503121235"), "111111", "654321");

        // takeRequest waits up to 10 seconds; the path carries only the person id, and the body
        // must hold both passwords as form fields, the old one first.
        RecordedRequest request = web.takeRequest(10, TimeUnit.SECONDS);
        assertEquals("/bindcard/v2.0/updatePass/1001.do", request.getPath());
        assertTrue(request.getBody().readUtf8().matches("oldPass=.+&payPassword=.+"));
        web.shutdown();
    }

    private void loginTseren() throws Exception {
        // Starts the union login, then completes the LoginActivity it started with the TSEREN
        // identity through Screens.loginOn.
        LoginManager.startUnionLogin(app);
        Screens.loginOn(shadowOf(app).getNextStartedActivity(), TSEREN);
    }

    private InsurancePwdChangeActivity openChange(PersonInfoEntity person, String oldPwd, String newPwd) {
        // Opens the change screen with the person under the "personInfo" extra, types both
        // passwords and submits without waiting; callers wait for the toast, the finish or the
        // request themselves.
        InsurancePwdChangeActivity change = open(InsurancePwdChangeActivity.class,
                new Intent(app, InsurancePwdChangeActivity.class).putExtra("personInfo", person));
        type(change, R.id.editTextOldPwd, oldPwd);
        type(change, R.id.editTextPwd, newPwd);
        change.findViewById(R.id.buttonSubmit).performClick();
        return change;
    }

    /** Waits for the password screen the caller opens, types the password twice and returns it. */
    private void setPassword(Activity caller, String pwd) throws Exception {
        // The caller must have started the reset screen for a result; a differing confirmation,
        // 000000, is submitted first to check that the mismatch message appears, and then the
        // matching one is typed.
        InsurancePwdResetActivity reset = answer(caller, InsurancePwdResetActivity.class);
        type(reset, R.id.editTextPwd, pwd);
        type(reset, R.id.editTextPwdConfirm, "000000");
        reset.findViewById(R.id.buttonSubmit).performClick();
        assertEquals(reset.getString(R.string.ins_pwd_diff), ShadowToast.getTextOfLatestToast());
        type(reset, R.id.editTextPwdConfirm, pwd);
        reset.findViewById(R.id.buttonSubmit).performClick();
        // The result carries the password under "pwd" and is handed back to the caller.
        assertEquals(pwd, shadowOf(reset).getResultIntent().getStringExtra("pwd"));
        deliver(caller, reset);
    }

    /**
     * Last intent started for a result, set inside answer's wait and reused by deliver; the two
     * must be called in pairs for the same screen.
     */
    private ShadowActivity.IntentForResult started;

    /** Waits for the caller to start that screen for a result and opens it. */
    private <T extends Activity> T answer(Activity caller, Class<T> screen) throws Exception {
        // The peek fills started, then getNext consumes the same start and its class is compared;
        // a start of another screen is consumed and dropped, and the wait goes on to the next one.
        waitFor(() -> (started = shadowOf(caller).peekNextStartedActivityForResult()) != null
                && screen.getName().equals(shadowOf(caller).getNextStartedActivityForResult().intent.getComponent().getClassName()));
        // The screen is built from the caller's own intent, so its extras are exactly what the
        // caller passed.
        return open(screen, started.intent);
    }

    private void deliver(Activity caller, Activity screen) throws Exception {
        // Hands the screen's result code and data to the caller as the answer to the intent that
        // answer kept.
        shadowOf(caller).receiveResult(started.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        // The condition holds at once; the call is kept only for what waitFor does around its
        // check.
        waitFor(() -> true);
    }

    private static void clickRow(Activity screen, int row) throws Exception {
        ListView list = screen.findViewById(R.id.listView);
        // Row is zero-based, so row 1 needs at least two items; the wait covers adapters that are
        // filled after a load.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > row);
        shadowOf(list).performItemClick(row);
    }
}
