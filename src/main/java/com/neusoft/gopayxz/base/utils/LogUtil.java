package com.neusoft.gopayxz.base.utils;

import android.util.Log;

/**
 * Writes error lines to the Android log.
 */
public final class LogUtil {

    private LogUtil() {
    }

    public static void e(String tag, String msg) {
        // Log refuses a null message, and callers pass exception messages that may be null.
        Log.e(tag, String.valueOf(msg));
    }

    public static void e(Class<?> clazz, String msg) {
        e(clazz.getSimpleName(), msg);
    }
}
