package com.neusoft.si.j2clib.shortvideo.myshortvideolib.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import com.neusoft.si.j2clib.R;
import com.neusoft.si.j2clib.base.util.FileStorageHelper;

import java.io.File;

/**
 * Records a short video with the device's camera app and returns the local file's path in the
 * extra "result" (request 114).
 */
public class CameraActivity extends AppCompatActivity {

    public static final int REQUEST_CODE_VIDEO = 114;

    private static final String EXTRA_CAMERA_INDEX = "cameraIndex";
    private static final String EXTRA_MAX_TIME = "maxTime";
    private static final int REQUEST_CAPTURE = 1;

    /**
     * Starts recording for request 114.
     *
     * @param cameraIndex 0 the back camera, 1 the front one (a hint to the camera app)
     * @param maxTime     longest recording in seconds
     * @param videoOnly   kept for callers; the camera app records video only
     * @param showAlbum   kept for callers; the camera app offers no album
     */
    public static void lanuchForVideo(Activity activity, boolean videoOnly, int cameraIndex, int maxTime, boolean showAlbum) {
        Intent intent = new Intent(activity, CameraActivity.class);
        intent.putExtra(EXTRA_CAMERA_INDEX, cameraIndex);
        intent.putExtra(EXTRA_MAX_TIME, maxTime);
        activity.startActivityForResult(intent, REQUEST_CODE_VIDEO);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            return;
        }
        Intent capture = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        capture.putExtra(MediaStore.EXTRA_DURATION_LIMIT, getIntent().getIntExtra(EXTRA_MAX_TIME, 0));
        capture.putExtra("android.intent.extras.CAMERA_FACING", getIntent().getIntExtra(EXTRA_CAMERA_INDEX, 0));
        try {
            startActivityForResult(capture, REQUEST_CAPTURE);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, R.string.j2clib_no_camera, Toast.LENGTH_SHORT).show();
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_CAPTURE) {
            return;
        }
        String path = null;
        if (resultCode == RESULT_OK && data != null && data.getData() != null) {
            File file = new File(getCacheDir(), "video_" + System.currentTimeMillis() + ".mp4");
            path = FileStorageHelper.copyUri(this, data.getData(), file);
        }
        if (path == null) {
            setResult(RESULT_CANCELED);
        } else {
            setResult(RESULT_OK, new Intent().putExtra("result", path));
        }
        finish();
    }
}
