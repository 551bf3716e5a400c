package com.neusoft.gopayxz.base.utils;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

/**
 * Device identity used by the network calls.
 */
public final class NetworkUtil {

    private NetworkUtil() {
    }

    /**
     * The device id (IMEI). Where the system withholds it, the device's ANDROID_ID stands in.
     */
    @SuppressWarnings("deprecation")
    public static String getIMEI(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        try {
            String deviceId = telephonyManager.getDeviceId();
            if (StrUtil.isNotEmpty(deviceId)) {
                return deviceId;
            }
        } catch (SecurityException e) {
            // Withheld from ordinary apps since Android 10.
        }
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
