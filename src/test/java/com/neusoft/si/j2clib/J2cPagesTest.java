/*
 * Drives AppSiWebViewActivity, the H5 page container, through its JS bridge while a test backend
 * runs for each test, and provides helpers that J2cDevicesTest and J2cNetTest reuse. open builds
 * the activity for a page URL and title. call looks up the bridge object registered on the page's
 * web view and invokes a handler, and script and args read back the last javascript: URL the
 * native side loaded. Pages form a stack in one container: createNewWebPage pushes a page and
 * makes it tenViewNow, while backToPage and the back key pop pages off.
 */
package com.neusoft.si.j2clib;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.hyy.jsbridge.HyyBridgeWebView;
import com.neusoft.gopayxz.TestBackend;
import com.neusoft.gopayxz.function.account.LoginActivity;
import com.neusoft.gopayxz.function.account.LoginManager;
import com.neusoft.gopayxz.function.account.LoginModel;
import com.neusoft.gopayxz.home.HomeActivity;
import com.neusoft.gopayxz.jtcweb.subs.activity.AppSiWebViewActivity;
import com.neusoft.gopayxz.jtcweb.subs.view.RootTenView;
import com.neusoft.si.j2clib.webview.views.TenView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The H5 page container, driven through the JS bridge the way pages call it.
 */
@RunWith(RobolectricTestRunner.class)
public class J2cPagesTest {

    /**
     * Loopback address used as a page URL; the tests compare it with loaded and started URLs and
     * never read a response from it.
     */
    static final String PAGE = "http://127.0.0.1:1/h5/index.html";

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

    private static AppSiWebViewActivity open(Intent intent) {
        // setup() runs the activity through create, start and resume, so the root page exists on
        // return.
        return Robolectric.buildActivity(AppSiWebViewActivity.class, intent).setup().get();
    }

    static AppSiWebViewActivity open() {
        // Root page at PAGE with the title 首页; the other bridge tests use it too.
        return open(new Intent().putExtra("INTENT_PARAM_URL", PAGE).putExtra("INTENT_PARAM_TITLE", "首页"));
    }

    /** Calls a native handler as a page does and runs what it posts. */
    static void call(TenView page, String handler, String data) {
        // The object the page calls is the JavaScript interface registered under
        // HyyBridgeWebView.JS_INTERFACE_NAME.
        HyyBridgeWebView.BridgeInterface bridge = (HyyBridgeWebView.BridgeInterface)
                shadowOf(page.getTenWebView()).getJavascriptInterface(HyyBridgeWebView.JS_INTERFACE_NAME);
        // The callback is null, because answers are checked through the scripts that the native
        // side loads.
        bridge.callHandler(handler, data, null);
        // Idling runs whatever the handler posted to the main thread, so the answer is loaded
        // before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String script(TenView page) {
        // Native answers reach the page as javascript: URLs, so the last one loaded is the latest
        // answer and overwrites the earlier ones.
        return shadowOf(page.getTenWebView()).getLastLoadedUrl();
    }

    /** The arguments of the last script, as a JSON array. */
    static com.alibaba.fastjson.JSONArray args(TenView page) {
        String s = script(page);
        // The text between the first ( and the last ) is wrapped in brackets and parsed, so
        // J2C.onX("s1",{"code":200}) gives ["s1",{"code":200}]; a script without parentheses makes
        // substring throw.
        return JSON.parseArray("[" + s.substring(s.indexOf('(') + 1, s.lastIndexOf(')')) + "]");
    }

    private static String title(TenView page) {
        return ((TextView) page.findViewById(R.id.textViewTitle)).getText().toString();
    }

    private void login() throws Exception {
        // Starts the union login, fills the login screen it starts with an identity number and a
        // password, and waits until that screen finishes.
        LoginManager.startUnionLogin(app);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        ((EditText) login.findViewById(com.neusoft.gopayxz.R.id.editTextIDCard)).setText("540102198503121235");
        ((EditText) login.findViewById(com.neusoft.gopayxz.R.id.editTextPwd)).setText("abc123456");
        login.findViewById(com.neusoft.gopayxz.R.id.buttonLogin).performClick();
        TestBackend.waitFor(login::isFinishing);
    }

    @Test
    public void menuEntryOpensRootPage() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Function type "3y" opens the URL unchanged as a root page titled with the menu name.
        home.executeFunc("3y", PAGE, "社保查询");

        AppSiWebViewActivity activity = open(shadowOf(home).getNextStartedActivity());
        TenView root = activity.tenViewNow;
        assertTrue(root instanceof RootTenView);
        assertEquals("root", root.id_2);
        assertEquals("社保查询", title(root));
        assertEquals(PAGE, script(root));
    }

    @Test
    public void paramsEntryAppendsTokenAndInsuredPerson() throws Exception {
        login();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Type "2d" appends the login token and the logged-in person's identity number and name as
        // query parameters; the start comes only later, so the test waits for it.
        home.executeFunc("2d", PAGE, "缴费");
        TestBackend.waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);

        String url = shadowOf(home).getNextStartedActivity().getStringExtra("INTENT_PARAM_URL");
        String token = LoginModel.readLoginAuthDTO().getToken();
        assertEquals(PAGE + "?tokenid=" + token + "&aac002=540102198503121235&aac003=扎西", url);
    }

    @Test
    public void pagesOpenShareParamsResultsAndBroadcasts() {
        AppSiWebViewActivity activity = open();
        TenView root = activity.tenViewNow;
        // Root registers for the "paid" feature, so the broadcast sent from the second page
        // reaches it.
        call(root, "Native.registerBroadcast", "{\"feature\":\"paid\",\"serialNum\":\"b1\"}");

        // The new page becomes tenViewNow with its pageId, title and URL, and it keeps the params
        // for fetchParam.
        call(root, "Native.createNewWebPage", "{\"pageId\":\"p2\",\"url\":\"" + PAGE + "#p2\",\"title\":\"详情\",\"params\":{\"no\":7}}");
        TenView second = activity.tenViewNow;
        assertEquals("p2", second.id_2);
        assertEquals("详情", title(second));
        assertEquals(PAGE + "#p2", script(second));
        call(second, "Native.fetchParam", "");
        assertTrue(script(second).startsWith("javascript:J2C.onFetchParamSuccessed("));
        assertEquals(7, args(second).getJSONObject(0).getJSONObject("params").getIntValue("no"));

        // A result addressed to pageId root is loaded into root's script, not the sender's.
        call(second, "Native.sendResultToOtherPage", "{\"toPageId\":\"root\",\"paid\":true}");
        assertTrue(script(root).startsWith("javascript:J2C.onReceiverResult("));
        assertTrue(args(root).getJSONObject(0).getBooleanValue("paid"));

        // The broadcast reaches the registered page with the feature name as argument 0 and the
        // data as argument 1.
        call(second, "Native.sendBroadcast", "{\"feature\":\"paid\",\"amount\":\"5\"}");
        assertTrue(script(root).startsWith("javascript:J2C.onBroadcastInvoked("));
        assertEquals("paid", args(root).getString(0));
        assertEquals("5", args(root).getJSONObject(1).getString("amount"));

        // Going back to root removes the pages above it, leaving one child in the container.
        call(second, "Native.backToPage", "{\"toPageId\":\"root\"}");
        assertEquals(root, activity.tenViewNow);
        assertEquals(1, ((FrameLayout) activity.findViewById(R.id.j2clib_page_container)).getChildCount());
    }

    @Test
    public void missingParametersAreAnswered() {
        AppSiWebViewActivity activity = open();
        TenView root = activity.tenViewNow;

        // Without url or title no page is created, and a toast asks for the parameters.
        call(root, "Native.createNewWebPage", "{\"pageId\":\"p2\"}");
        assertEquals("缺少必要参数，请检查！", ShadowToast.getTextOfLatestToast());
        assertEquals(root, activity.tenViewNow);

        // An upload without its file fields is still answered through the success function, with
        // code -1 and "param missing".
        call(root, "Native.uploadFile", "{\"serialNum\":\"u9\",\"requestUrl\":\"http://127.0.0.1:1/up\"}");
        assertTrue(script(root).startsWith("javascript:J2C.onUploadFileNetSuccessed("));
        assertEquals("u9", args(root).getString(0));
        assertEquals(-1, args(root).getJSONObject(1).getIntValue("code"));
        assertEquals("param missing", args(root).getJSONObject(1).getString("errormsg"));
    }

    @Test
    public void tokenOfLoggedInPerson() throws Exception {
        login();
        TenView root = open().tenViewNow;
        // The token comes inside single quotes as a JSON string, so it is cut out between the
        // first and last quote and parsed.
        call(root, "Native.requestGetToken4Nanning", "");

        String s = script(root);
        assertTrue(s, s.startsWith("javascript:J2C.onGetTokenSuccessed4NanNing('"));
        JSONObject token = JSON.parseObject(s.substring(s.indexOf('\'') + 1, s.lastIndexOf('\'')));
        assertEquals(LoginModel.readLoginAuthDTO().getToken(), token.getString("token"));
    }

    @Test
    public void backClosesUpperPageThenRootAsksTwice() {
        AppSiWebViewActivity activity = open();
        TenView root = activity.tenViewNow;
        call(root, "Native.createNewWebPage", "{\"pageId\":\"p2\",\"url\":\"" + PAGE + "#p2\"}");

        // The first back closes the upper page; at root, a back shows a toast, and only the next
        // one finishes the activity.
        activity.onBackPressed();
        assertEquals(root, activity.tenViewNow);
        activity.onBackPressed();
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
