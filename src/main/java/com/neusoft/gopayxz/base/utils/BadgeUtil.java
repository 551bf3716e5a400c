package com.neusoft.gopayxz.base.utils;

import android.content.Context;
import android.content.Intent;

/**
 * Sets the unread count that launchers show on the app icon.
 */
public final class BadgeUtil {

    private static final String ACTION_BADGE_COUNT_UPDATE = "android.intent.action.BADGE_COUNT_UPDATE";

    private BadgeUtil() {
    }

    /**
     * Clears the icon badge. The icon is the one a count notification would carry; with a count
     * of 0 none is posted, so only the launcher broadcast goes out.
     */
    public static void resetBadgeCount(Context context, int iconResId) {
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (launch == null || launch.getComponent() == null) {
            return;
        }
        Intent intent = new Intent(ACTION_BADGE_COUNT_UPDATE);
        intent.putExtra("badge_count", 0);
        intent.putExtra("badge_count_package_name", context.getPackageName());
        intent.putExtra("badge_count_class_name", launch.getComponent().getClassName());
        context.sendBroadcast(intent);
    }
}
