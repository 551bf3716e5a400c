/*
 * Copies a file path or a content Uri into a destination file, 8 KB at a time. copyFile tells its
 * caller nothing, while copyUri returns the destination path or null.
 */
package com.neusoft.si.j2clib.base.util;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * File copies in the app's storage.
 */
public class FileStorageHelper {

    private static final String TAG = "FileStorageHelper";

    /**
     * Copies src to dest, creating dest's folder; a failure is logged.
     */
    public static void copyFile(String src, String dest) {
        File destFile = new File(dest);
        File parent = destFile.getParentFile();
        // Creates any missing folders, so dest a/b/c.jpg with no a/b makes both.
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        // FileOutputStream truncates an existing dest, so the copy replaces it. A missing src
        // throws here and is only logged.
        try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(destFile)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            Log.e(TAG, "copy " + src + " failed", e);
        }
    }

    /**
     * Copies the content at uri into dest.
     *
     * @return dest's path, or null when the content cannot be read
     */
    public static String copyUri(Context context, Uri uri, File dest) {
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            // A provider may give no stream, and then the method returns null.
            if (in == null) {
                return null;
            }
            // Unlike copyFile, this requires dest's folder to exist already.
            try (OutputStream out = new FileOutputStream(dest)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            }
            return dest.getAbsolutePath();
        } catch (IOException e) {
            Log.e(TAG, "copy " + uri + " failed", e);
            return null;
        }
    }
}
