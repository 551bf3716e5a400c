package com.neusoft.gopayxz.base.utils;

import android.app.Activity;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Status bar colour and icon mode.
 */
public final class StatusBarUtil {

    /** Dark icons are not available on this system. */
    private static final int TYPE_NONE = 0;
    /** Dark icons through View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR (Android 6 and later). */
    private static final int TYPE_ANDROID_M = 3;

    private StatusBarUtil() {
    }

    /**
     * Switches the status bar to dark icons and returns the way it was done, for
     * statusBarDarkMode.
     */
    public static int statusBarLightMode(Activity activity) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return TYPE_NONE;
        }
        View decor = activity.getWindow().getDecorView();
        decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        return TYPE_ANDROID_M;
    }

    /**
     * Switches the status bar back to light icons; type is what statusBarLightMode returned.
     */
    public static void statusBarDarkMode(Activity activity, int type) {
        if (type != TYPE_ANDROID_M) {
            return;
        }
        View decor = activity.getWindow().getDecorView();
        decor.setSystemUiVisibility(decor.getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    public static void setStatusBarColor(Activity activity, int colorResId) {
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(ContextCompat.getColor(activity, colorResId));
    }
}
