/*
 * Has no screen of its own. onCreate launches the system content picker for images with multiple
 * selection allowed, and onActivityResult copies each returned URI into the cache folder and
 * collects the copied paths. RESULT_OK with the path list is set only when at least one copy
 * succeeded; otherwise the result is RESULT_CANCELED. If no app can pick, a toast shows and the
 * activity finishes cancelled.
 */
package com.neusoft.si.j2clib.webview;

import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import com.neusoft.si.j2clib.R;
import com.neusoft.si.j2clib.base.util.FileStorageHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Lets the person pick pictures with the system's document picker and returns local copies of
 * them as the path list "SELECTED_PHOTOS".
 */
public class PhotoPickerActivity extends AppCompatActivity {

    private static final String EXTRA_SELECTED_PHOTOS = "SELECTED_PHOTOS";

    private static final int REQUEST_PICK = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On recreation the first instance has already started the picker, so starting it again
        // would open a second picker.
        if (savedInstanceState != null) {
            return;
        }
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
        pick.setType("image/*");
        pick.addCategory(Intent.CATEGORY_OPENABLE);
        pick.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        try {
            startActivityForResult(pick, REQUEST_PICK);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, R.string.j2clib_no_picker, Toast.LENGTH_SHORT).show();
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_PICK) {
            return;
        }
        ArrayList<String> paths = new ArrayList<>();
        if (resultCode == RESULT_OK && data != null) {
            for (Uri uri : urisOf(data)) {
                // Using paths.size() as the index keeps names distinct when two copies fall in the
                // same millisecond, for example pick_<time>_0.jpg and pick_<time>_1.jpg.
                String path = copyToCache(uri, paths.size());
                if (path != null) {
                    paths.add(path);
                }
            }
        }
        if (paths.isEmpty()) {
            setResult(RESULT_CANCELED);
        } else {
            setResult(RESULT_OK, new Intent().putStringArrayListExtra(EXTRA_SELECTED_PHOTOS, paths));
        }
        finish();
    }

    private static List<Uri> urisOf(Intent data) {
        List<Uri> uris = new ArrayList<>();
        ClipData clip = data.getClipData();
        // A multiple selection arrives as ClipData, while a single pick may come only through
        // getData, so both are read.
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) {
                uris.add(clip.getItemAt(i).getUri());
            }
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }
        return uris;
    }

    private String copyToCache(Uri uri, int index) {
        String extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(getContentResolver().getType(uri));
        // When the MIME type is unknown or maps to no extension, the copy is still named with
        // .jpg.
        File file = new File(getCacheDir(), "pick_" + System.currentTimeMillis() + "_" + index + "." + (extension == null ? "jpg" : extension));
        return FileStorageHelper.copyUri(this, uri, file);
    }
}
