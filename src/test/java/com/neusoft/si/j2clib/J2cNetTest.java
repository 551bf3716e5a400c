/*
 * Exercises the bridge's network handlers against a MockWebServer that also serves the page's URL,
 * with a new server and page for each test. Responses are queued before a handler is called. The
 * answer method then waits until the page receives a success script naming the serial number and
 * returns its arguments, while takeRequest shows what the handler sent. The answers are read by
 * position: serial number, status with code, body, then headers or file path.
 */
package com.neusoft.si.j2clib;

import android.content.Intent;

import com.alibaba.fastjson.JSONArray;
import com.neusoft.gopayxz.TestBackend;
import com.neusoft.gopayxz.jtcweb.subs.activity.AppSiWebViewActivity;
import com.neusoft.si.j2clib.webview.views.TenView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import static com.neusoft.si.j2clib.J2cPagesTest.args;
import static com.neusoft.si.j2clib.J2cPagesTest.call;
import static com.neusoft.si.j2clib.J2cPagesTest.script;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The bridge's network calls (requestNet, upload, download) against a loopback server.
 */
@RunWith(RobolectricTestRunner.class)
public class J2cNetTest {

    /**
     * Started in setUp and shut down in tearDown; the page below is opened at a URL on it.
     */
    private MockWebServer web;
    private TenView page;

    @Before
    public void setUp() throws Exception {
        web = new MockWebServer();
        web.start();
        Intent intent = new Intent().putExtra("INTENT_PARAM_URL", web.url("/h5/index.html").toString())
                .putExtra("INTENT_PARAM_TITLE", "办事");
        // tenViewNow is the root page that the handlers are called on.
        page = Robolectric.buildActivity(AppSiWebViewActivity.class, intent).setup().get().tenViewNow;
    }

    @After
    public void tearDown() throws Exception {
        web.shutdown();
    }

    /** Waits for the page's answer to the call with serialNum. */
    private JSONArray answer(String function, String serialNum) throws Exception {
        // script holds only the last loaded URL, so the wait matches the function and serial
        // number, for example javascript:J2C.onRequestNetSuccessed("n1" for the first request.
        TestBackend.waitFor(() -> script(page).startsWith("javascript:J2C." + function + "(\"" + serialNum + "\""));
        return args(page);
    }

    @Test
    public void requestNetAnswersStatusBodyHeadersOrFailure() throws Exception {
        // One queued response with a JSON body and a custom header answers the POST below.
        web.enqueue(new MockResponse().setBody("{\"balance\":12.5}").addHeader("X-Trace", "t1"));
        call(page, "Native.requestNet", "{\"serialNum\":\"n1\",\"requestMethod\":\"POST\",\"requestUrl\":\""
                + web.url("/api/balance") + "\",\"requestHeaders\":{\"Auth\":\"k\"},\"requestBody\":{\"id\":\"1001\"}}");

        // Argument 0 is the serial number, 1 a status object with code 200, 2 the parsed body and
        // 3 the response headers.
        JSONArray a = answer("onRequestNetSuccessed", "n1");
        assertEquals(200, a.getJSONObject(1).getIntValue("code"));
        assertEquals(12.5, a.getJSONObject(2).getDoubleValue("balance"), 0);
        assertEquals("t1", a.getJSONObject(3).getString("X-Trace"));
        // The handler sends the given method, the given header and requestBody serialized as JSON.
        RecordedRequest request = web.takeRequest();
        assertEquals("POST", request.getMethod());
        assertEquals("k", request.getHeader("Auth"));
        assertEquals("{\"id\":\"1001\"}", request.getBody().readUtf8());

        // With the server shut down the GET fails, yet the answer still comes through the success
        // function, with code 999.
        web.shutdown();
        call(page, "Native.requestNet", "{\"serialNum\":\"n2\",\"requestMethod\":\"GET\",\"requestUrl\":\""
                + web.url("/api/balance") + "\",\"requestHeaders\":{},\"requestQueries\":{\"y\":\"2024\"}}");
        a = answer("onRequestNetSuccessed", "n2");
        assertEquals(999, a.getJSONObject(1).getIntValue("code"));
    }

    @Test
    public void uploadSendsFileAndDownloadSavesIt() throws Exception {
        // A temp file with known bytes, so the multipart body can be searched for them.
        File photo = File.createTempFile("photo", ".jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write("JPEGDATA".getBytes(StandardCharsets.UTF_8));
        }
        web.enqueue(new MockResponse().setBody("{\"fileId\":\"f9\"}"));
        // formID names the file part, name becomes its filename, formData adds plain fields and
        // requestHeaders go on the request.
        call(page, "Native.uploadFile", "{\"serialNum\":\"u1\",\"requestUrl\":\"" + web.url("/upload")
                + "\",\"formID\":\"file\",\"name\":\"id.jpg\",\"fileName\":\"" + photo.getAbsolutePath()
                + "\",\"formData\":{\"kind\":\"idcard\"},\"requestHeaders\":{\"Auth\":\"k\"}}");

        JSONArray a = answer("onUploadFileNetSuccessed", "u1");
        assertEquals(200, a.getJSONObject(1).getIntValue("code"));
        assertEquals("f9", a.getJSONObject(2).getString("fileId"));
        RecordedRequest upload = web.takeRequest();
        String body = upload.getBody().readUtf8();
        assertEquals("k", upload.getHeader("Auth"));
        // Passing body as the message prints the whole multipart body if the check fails.
        assertTrue(body, body.contains("name=\"file\"; filename=\"id.jpg\"") && body.contains("JPEGDATA"));
        assertTrue(body, body.contains("name=\"kind\"") && body.contains("idcard"));

        web.enqueue(new MockResponse().setBody("%PDF-1.4 doc"));
        call(page, "Native.downloadFile", "{\"serialNum\":\"d1\",\"requestUrl\":\"" + web.url("/files/guide.pdf")
                + "\",\"requestHeaders\":{\"Auth\":\"k\"}}");

        // Argument 2 of the download answer is the path of the saved file, whose bytes must equal
        // the response body.
        a = answer("onDownloadFileNetSuccessed", "d1");
        assertEquals(200, a.getJSONObject(1).getIntValue("code"));
        assertEquals("%PDF-1.4 doc", new String(Files.readAllBytes(new File(a.getString(2)).toPath()), StandardCharsets.UTF_8));
        // The download also sends the request headers.
        assertEquals("k", web.takeRequest().getHeader("Auth"));
    }
}
