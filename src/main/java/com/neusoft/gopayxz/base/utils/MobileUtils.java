package com.neusoft.gopayxz.base.utils;

import android.content.Context;
import android.telephony.TelephonyManager;

/**
 * Reads the phone number of the device's SIM.
 */
public class MobileUtils {

    private final TelephonyManager telephonyManager;

    public MobileUtils(Context context) {
        telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    /**
     * The SIM's line number, or null when the SIM holds none or the app may not read it.
     */
    public String getNativePhoneNumber() {
        try {
            return telephonyManager.getLine1Number();
        } catch (SecurityException e) {
            return null;
        }
    }
}
