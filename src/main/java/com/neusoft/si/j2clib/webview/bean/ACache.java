/*
 * Stores string values as UTF-8 files under an ACache folder in the app's files directory. Each
 * file is named by the MD5 hex digest of its key, so any key yields a valid file name. put
 * overwrites the file and only logs a failed write. getAsString returns null when the file is
 * absent or reading fails.
 */
package com.neusoft.si.j2clib.webview.bean;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * The pages' key/value store: one file per key in the app's files folder.
 */
public class ACache {

    private static final String TAG = "ACache";

    private final File dir;

    private ACache(File dir) {
        this.dir = dir;
        dir.mkdirs();
    }

    public static ACache get(Context context) {
        return new ACache(new File(context.getFilesDir(), "ACache"));
    }

    public void put(String key, String value) {
        try (OutputStream out = new FileOutputStream(fileOf(key))) {
            out.write(value.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            Log.e(TAG, "put " + key + " failed", e);
        }
    }

    /**
     * @return the value stored under key, or null
     */
    public String getAsString(String key) {
        File file = fileOf(key);
        if (!file.exists()) {
            return null;
        }
        // The buffer is sized from the file length. Because read may return fewer bytes, the loop
        // reads until the buffer is full or the stream ends, and off counts the bytes actually
        // decoded.
        byte[] bytes = new byte[(int) file.length()];
        try (InputStream in = new FileInputStream(file)) {
            int off = 0;
            while (off < bytes.length) {
                int n = in.read(bytes, off, bytes.length - off);
                if (n < 0) {
                    break;
                }
                off += n;
            }
            return new String(bytes, 0, off, StandardCharsets.UTF_8);
        } catch (IOException e) {
            Log.e(TAG, "read " + key + " failed", e);
            return null;
        }
    }

    private File fileOf(String key) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8));
            // %032x pads the digest to 32 hex digits, keeping the leading zero bytes that
            // BigInteger would otherwise drop from the name.
            return new File(dir, String.format("%032x", new BigInteger(1, digest)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
