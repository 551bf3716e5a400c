/*
 * Checks LoginManager's gate. run() executes a LoginAgent at once when a session exists, and
 * otherwise opens LoginActivity and runs the agent after a successful login. agent() builds agents
 * that append their name to the shared ran list, so the list shows which agents ran and in what
 * order. loginOn() fills the identity and password fields, clicks login and waits, against the
 * BackendServer, until the screen finishes. The other tests check logout, the shape of a login
 * request sent to a MockWebServer, and the forgot-password link.
 */
package com.neusoft.gopayxz.function.account;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import com.neusoft.gopayxz.R;
import com.neusoft.gopayxz.TestBackend;
import com.neusoft.gopayxz.account.FindPwdActivity;
import com.neusoft.gopayxz.hrss.Screens;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import backend.BackendServer;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The login gate, the login screen and logout against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginManagerTest {

    private BackendServer server;
    private Application app;
    /**
     * JUnit creates a new test instance for each test method, so this list starts empty in every
     * test.
     */
    private final List<String> ran = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = TestBackend.start();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private LoginAgent agent(final String name) {
        return new LoginAgent() {
            @Override
            public void execute() {
                ran.add(name);
            }
        };
    }

    /** Logs in on the screen the gate opened. */
    private LoginActivity loginOn(Intent intent) throws Exception {
        final LoginActivity activity = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        ((EditText) activity.findViewById(R.id.editTextIDCard)).setText("540102198503121235");
        ((EditText) activity.findViewById(R.id.editTextPwd)).setText("abc123456");
        activity.findViewById(R.id.buttonLogin).performClick();
        // Polls until the screen finishes itself after the backend answers the login.
        TestBackend.waitFor(activity::isFinishing);
        return activity;
    }

    @Test
    public void gateOpensLoginThenRunsAgent() throws Exception {
        LoginManager.run(app, agent("ecard"));

        // No session yet, so the agent is held and only the login screen is started.
        assertTrue(ran.isEmpty());
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), started.getComponent().getClassName());

        loginOn(started);

        // After login the held agent has run exactly once, and the session, name, user level and
        // login broadcast have been set.
        assertEquals("[ecard]", ran.toString());
        assertTrue(LoginModel.hasLogin());
        assertEquals("扎西", LoginModel.getLoginName());
        assertEquals("l2", LoginModel.readGFUserLevel());
        assertTrue(shadowOf(app).getBroadcastIntents().stream()
                .anyMatch(i -> "MAINACTIVITY_LOGIN_ACTION".equals(i.getAction())));
    }

    @Test
    public void logoutClearsSessionAndGateAsksAgain() throws Exception {
        LoginManager.startUnionLogin(app);
        loginOn(shadowOf(app).getNextStartedActivity());
        // A session exists, so the agent runs during run() itself with no login screen.
        LoginManager.run(app, agent("at once"));
        assertEquals("[at once]", ran.toString());

        LoginModel.Instance(app).logout();

        assertFalse(LoginModel.hasLogin());
        // After logout the new agent is held again and the login screen is queued, so ran keeps
        // only the earlier name.
        LoginManager.run(app, agent("later"));
        assertEquals("[at once]", ran.toString());
        assertEquals(LoginActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void loginSendsThePasswordInTheBodyNotThePath() throws Exception {
        MockWebServer web = new MockWebServer();
        // The reply is a failure; this test only inspects the request.
        web.enqueue(new MockResponse().setResponseCode(400).setBody("{\"code\":1,\"message\":\"用户名或密码错误\"}"));
        web.start();
        Screens.useMock(web);
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.editTextIDCard)).setText("540102198503121235");
        ((EditText) activity.findViewById(R.id.editTextPwd)).setText("abc123456");
        activity.findViewById(R.id.buttonLogin).performClick();

        // Waits up to ten seconds for the request sent by the click.
        RecordedRequest request = web.takeRequest(10, TimeUnit.SECONDS);
        // The identity number is part of the path, while the password appears only in the
        // form-encoded body.
        assertEquals("/login/v1.0/540102198503121235.action", request.getPath());
        assertTrue(request.getBody().readUtf8().startsWith("password="));
        web.shutdown();
    }

    @Test
    public void forgotPasswordOpensFindPwd() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        activity.findViewById(R.id.textViewForgetPwd).performClick();
        assertEquals(FindPwdActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
