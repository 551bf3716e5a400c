/*
 * Exercises the bridge's storage and device handlers through the helpers in J2cPagesTest. There,
 * open builds the page activity, call invokes a handler the way a page would, and script and args
 * read the last javascript: URL the page was given. Handlers that need another screen start it for
 * a result. Each test then builds that screen, or hands a result straight to the activity with
 * receiveResult, and checks the script sent back to the page.
 */
package com.neusoft.si.j2clib;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.speech.SpeechRecognizer;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.neusoft.gopayxz.jtcweb.subs.activity.AppSiWebViewActivity;
import com.neusoft.si.j2clib.shortvideo.myshortvideolib.activity.CameraActivity;
import com.neusoft.si.j2clib.webview.BaseQrcodeActivity;
import com.neusoft.si.j2clib.webview.PhotoPickerActivity;
import com.neusoft.si.j2clib.webview.views.TenView;
import com.neusoft.si.j2clib.webview.views.TenWebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSpeechRecognizer;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static com.neusoft.si.j2clib.J2cPagesTest.args;
import static com.neusoft.si.j2clib.J2cPagesTest.call;
import static com.neusoft.si.j2clib.J2cPagesTest.open;
import static com.neusoft.si.j2clib.J2cPagesTest.script;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The bridge's storage and device handlers (speech, code scanner, short video, file input, phone
 * links).
 */
@RunWith(RobolectricTestRunner.class)
public class J2cDevicesTest {

    @Test
    public void storageKeepsValuesInNewAndOldForms() {
        // Two saving forms: a key with its value as a JSON string, and a flat object whose fields
        // are each saved under their own key.
        TenView root = open().tenViewNow;
        call(root, "Native.saveNativeStorage", "{\"key\":\"card\",\"val\":\"{\\\"no\\\":\\\"A1\\\"}\"}");
        call(root, "Native.saveNativeStorage", "{\"city\":\"拉萨\",\"vip\":true}");

        // Reading with a serialNum answers one object that echoes the serialNum and gives the
        // value parsed back into JSON.
        call(root, "Native.getNativeStorage", "{\"serialNum\":\"s1\",\"key\":\"card\"}");
        JSONObject answer = args(root).getJSONObject(0);
        assertEquals("s1", answer.getString("serialNum"));
        assertEquals("A1", answer.getJSONObject("val").getString("no"));

        // Reading with a bare key answers the value as a quoted string inside the success call.
        call(root, "Native.getNativeStorage", "city");
        assertEquals("javascript:J2C.onGetNativeStorageSuccessed(\"拉萨\")", script(root));
        // The boolean true saved above comes back as "1".
        call(root, "Native.getNativeStorage", "vip");
        assertEquals("javascript:J2C.onGetNativeStorageSuccessed(\"1\")", script(root));
        // An unknown key is answered with undefined.
        call(root, "Native.getNativeStorage", "none");
        assertEquals("javascript:J2C.onGetNativeStorageSuccessed(undefined)", script(root));
    }

    @Test
    public void speechResultReachesPage() {
        TenView root = open().tenViewNow;
        // Starting recognition first tells the page to start its countdown.
        call(root, "Native.startXunfeiYuYin", "{\"language\":\"zh_cn\"}");
        assertEquals("startCountDown", args(root).getJSONObject(0).getString("flag"));

        Bundle results = new Bundle();
        ArrayList<String> texts = new ArrayList<>();
        texts.add("查询社保");
        results.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, texts);
        // The recognizer the handler created is the latest one; its results are triggered by hand,
        // and the looper is idled so that the answer is posted.
        ShadowSpeechRecognizer recognizer = shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer());
        recognizer.triggerOnResults(results);
        shadowOf(Looper.getMainLooper()).idle();

        // The answer ends the countdown and carries the recognized text.
        JSONObject answer = args(root).getJSONObject(0);
        assertEquals("endCountDown", answer.getString("flag"));
        assertEquals("查询社保", answer.getString("result"));
    }

    @Test
    public void typedQrCodeReachesPage() {
        AppSiWebViewActivity activity = open();
        call(activity.tenViewNow, "Native.startQRCode", "");
        // The QR handler starts BaseQrcodeActivity for a result.
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(BaseQrcodeActivity.class.getName(), started.intent.getComponent().getClassName());

        // The code is typed into the screen's edit field and confirmed, which finishes the screen.
        BaseQrcodeActivity qr = Robolectric.buildActivity(BaseQrcodeActivity.class, started.intent).setup().get();
        ((EditText) qr.findViewById(R.id.j2clib_edit_qrcode)).setText("YB20240001");
        qr.findViewById(R.id.j2clib_button_qrcode_ok).performClick();
        assertTrue(qr.isFinishing());

        // The scanner's result goes back to the activity and reaches the page as qrResult.
        shadowOf(activity).receiveResult(started.intent, shadowOf(qr).getResultCode(), shadowOf(qr).getResultIntent());
        assertEquals("javascript:J2C.onstartQRCodeSuccessed({\"qrResult\":\"YB20240001\"})", script(activity.tenViewNow));
    }

    @Test
    public void shortVideoWithoutCameraPositionOpensTheCamera() {
        AppSiWebViewActivity activity = open();
        // Only maxTime is given; 0 is getIntExtra's fallback, so the cameraIndex of 1 is a value
        // the handler set.
        call(activity.tenViewNow, "Native.openShotVideo", "{\"maxTime\":15}");
        Intent started = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(CameraActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(15, started.getIntExtra("maxTime", 0));
        assertEquals(1, started.getIntExtra("cameraIndex", 0));
    }

    @Test
    public void fileInputOpensPickerAndPhoneLinkDials() throws Exception {
        AppSiWebViewActivity activity = open();
        TenWebView web = activity.tenViewNow.getTenWebView();
        final List<Uri[]> answers = new ArrayList<>();
        // The chooser callback collects the Uris it is given; the chooser params are null here.
        shadowOf(web).getWebChromeClient().onShowFileChooser(web, answers::add, null);
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(PhotoPickerActivity.class.getName(), started.intent.getComponent().getClassName());
        // The photo picker runs under request code 234.
        assertEquals(234, started.requestCode);
        File photo = File.createTempFile("photo", ".jpg");
        // The picker answers with file paths under SELECTED_PHOTOS; the first path reaches the
        // callback as a file Uri.
        Intent picked = new Intent().putStringArrayListExtra("SELECTED_PHOTOS",
                new ArrayList<>(Collections.singletonList(photo.getPath())));
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, picked);
        assertEquals(Uri.fromFile(photo), answers.get(0)[0]);

        // A tel link is taken over (true) and opened with ACTION_VIEW on the same URI.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "tel://12333"));
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, dial.getAction());
        assertEquals("tel://12333", dial.getDataString());
    }
}
