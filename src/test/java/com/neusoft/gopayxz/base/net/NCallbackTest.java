/*
 * Drives Retrofit calls built by NRestAdapter against a BackendServer on loopback and checks what
 * NCallback hands to its success or failure hook. Each test builds an Api proxy through api(),
 * passes a Recorder as the callback and blocks in Recorder.await() until a hook has run. It then
 * asserts on the recorded status, data, error code and message. Decoding is checked for a plain
 * class, a TypeReference to a generic list, raw strings and an empty body. Failures are checked
 * for an error body from the server and for an unreachable port, and a session is checked across
 * two adapters, each with its own cookie store.
 */
package com.neusoft.gopayxz.base.net;

import android.content.Context;

import com.fasterxml.jackson.core.type.TypeReference;
import com.neusoft.gopayxz.TestBackend;
import com.neusoft.gopayxz.account.data.CzauthMobileByIdNumberBody;
import com.neusoft.gopayxz.account.data.CzauthMobileByIdNumberResponse;
import com.neusoft.gopayxz.base.utils.PasswordUtil;
import com.neusoft.gopayxz.core.net.cookie.PersistentCookieStore;
import com.neusoft.gopayxz.function.account.data.SITypeEntity;
import com.neusoft.gopayxz.global.Urls;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import backend.BackendServer;
import retrofit.client.Header;
import retrofit.http.Body;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;
import retrofit.http.Path;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * NCallback and NRestAdapter against the backend stand-in on loopback.
 */
@RunWith(RobolectricTestRunner.class)
public class NCallbackTest {

    /**
     * One identity number used as the body value, the login username and a path value, so the
     * lookup, the login and the status check all refer to the same account on the backend.
     */
    private static final String ID = "540102198503121235";

    /** Calls of the app's server, declared here for the test. */
    public interface Api {
        @POST(Urls.url_account_sms_get_phone)
        void phone(@Body CzauthMobileByIdNumberBody body, NCallback<CzauthMobileByIdNumberResponse> callback);

        /**
         * The callback's type is a List, so the Recorder passed here has to be built from a
         * TypeReference rather than a Class.
         */
        @POST(Urls.url_insu_cityid_fetch_2)
        void siTypes(@Path("cityid") String cityId, @Path("own") String own, NCallback<List<SITypeEntity>> callback);

        @POST(Urls.url_checkupdate)
        void checkUpdate(@Path("appId") String appId, @Path("versionCode") String versionCode, NCallback<String> callback);

        /**
         * FormUrlEncoded with a Field puts the password into the form body, while the username
         * fills the path.
         */
        @FormUrlEncoded
        @POST(Urls.url_account_login)
        void login(@Path("username") String username, @Field("password") String password, NCallback<String> callback);

        @POST(Urls.url_insurance_sitype_status)
        void siStatus(@Path("name") String name, @Path("idCardNo") String idCardNo, NCallback<Boolean> callback);

        @POST(Urls.url_home_set_diy_entry)
        void setDiy(@Path("cityId") String cityId, @Body Map<String, Object> body, NCallback<String> callback);
    }

    /** Keeps what the callback got. */
    private static class Recorder<T> extends NCallback<T> {
        /**
         * Both hooks set done after writing the other fields, and await() polls only done.
         */
        boolean done;
        int status;
        T data;
        int errorCode;
        String message;

        /**
         * The Class form serves plain types such as String, Boolean or a response class.
         */
        Recorder(Class<T> type) {
            super(RuntimeEnvironment.getApplication(), type);
        }

        /**
         * The TypeReference form keeps generic arguments that a Class object cannot carry, such as
         * the element type of List<SITypeEntity>.
         */
        Recorder(TypeReference<T> type) {
            super(RuntimeEnvironment.getApplication(), type);
        }

        @Override
        public void onSuccess(int statusCode, List<Header> headers, T data) {
            this.status = statusCode;
            this.data = data;
            done = true;
        }

        @Override
        public void onFailure(int statusCode, List<Header> headers, int errorCode, String message, Throwable throwable) {
            this.status = statusCode;
            this.errorCode = errorCode;
            this.message = message;
            done = true;
        }

        /**
         * Polls through TestBackend.waitFor until either hook has run, then returns the recorder
         * itself so a test can read data or status in the same expression.
         */
        Recorder<T> await() throws Exception {
            TestBackend.waitFor(() -> done);
            return this;
        }
    }

    private BackendServer server;
    private Context context;

    @Before
    public void setUp() throws Exception {
        // A new server is started for each test and stopped in tearDown.
        server = TestBackend.start();
        context = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Builds a new adapter and proxy on every call; with cookies true, a new PersistentCookieStore
     * on the shared context is attached before create() builds the proxy.
     */
    private Api api(String baseUrl, boolean cookies) {
        NRestAdapter<Api> adapter = new NRestAdapter<>(context, baseUrl, Api.class);
        if (cookies) {
            adapter.setCookie(new PersistentCookieStore(context));
        }
        return adapter.create();
    }

    private Api api(boolean cookies) {
        return api("http://127.0.0.1:" + server.port(), cookies);
    }

    @Test
    public void decodesObjectListStringAndEmptyBody() throws Exception {
        CzauthMobileByIdNumberBody body = new CzauthMobileByIdNumberBody();
        body.setIdNumber(ID);
        body.setName("扎西");
        Recorder<CzauthMobileByIdNumberResponse> phone = new Recorder<>(CzauthMobileByIdNumberResponse.class);
        api(false).phone(body, phone);
        // Object case: a single JSON object is decoded into the response class.
        assertEquals("138****8000", phone.await().data.getMobilenumber());

        Recorder<List<SITypeEntity>> types = new Recorder<>(new TypeReference<List<SITypeEntity>>() { });
        api(false).siTypes("540100", "0", types);
        assertEquals(2, types.await().data.size());
        assertEquals("职工医保", types.data.get(0).getName());

        Recorder<String> update = new Recorder<>(String.class);
        api(false).checkUpdate("com.neusoft.gopayxz", "1", update);
        // With String as the target type the body is handed over as raw JSON text, so it can be
        // checked by prefix.
        assertTrue(update.await().data.startsWith("{\"versionCode\":2"));

        Recorder<String> upToDate = new Recorder<>(String.class);
        // Version code 99 gets a 200 with no body, which NCallback reports through onSuccess with
        // status 200 and null data.
        api(false).checkUpdate("com.neusoft.gopayxz", "99", upToDate);
        assertEquals(200, upToDate.await().status);
        assertNull(upToDate.data);
    }

    @Test
    public void businessErrorCarriesServerCodeAndMessage() throws Exception {
        // A streamed post without a session: the lost-session answer still carries its body.
        Recorder<String> status = new Recorder<>(String.class);
        // This post is made without cookies, so the server answers 403. NCallback still parses
        // that body and passes its code 2 and its message to onFailure.
        api(false).setDiy("540100", Collections.<String, Object>singletonMap("buttonIds", Collections.singletonList("9")), status);
        status.await();
        assertEquals(403, status.status);
        assertEquals(2, status.errorCode);
        assertEquals("请先登录", status.message);
    }

    @Test
    public void networkFailureGetsShownCodeAndMessage() throws Exception {
        // Port 0 lets the server pick a free port; stopping it at once leaves that port with no
        // listener, so the call cannot connect.
        BackendServer closed = BackendServer.start(0);
        closed.stop();
        Recorder<Boolean> status = new Recorder<>(Boolean.class);
        api("http://127.0.0.1:" + closed.port(), false).siStatus("扎西", ID, status);
        status.await();
        // A connection failure carries NCallback.ERROR_NETWORK and a fixed message instead of a
        // code from a server.
        assertEquals(NCallback.ERROR_NETWORK, status.errorCode);
        assertEquals("网络连接失败", status.message);
    }

    @Test
    public void sessionCookieGoesBackOnAnotherAdapter() throws Exception {
        Recorder<String> login = new Recorder<>(String.class);
        // The password is RSA-encrypted before sending; this adapter's cookie store receives the
        // session set by the login.
        api(true).login(ID, PasswordUtil.encryptByRSA("abc123456"), login);
        assertTrue(login.await().data.contains("\"userLevel\":\"l2\""));

        Recorder<Boolean> status = new Recorder<>(new TypeReference<Boolean>() { });
        // A second adapter with its own new PersistentCookieStore on the same context still sends
        // the session, so a true status shows the cookie outlived the first store object.
        api(true).siStatus("扎西", ID, status);
        assertEquals(Boolean.TRUE, status.await().data);
    }
}
