package com.neusoft.gopayxz.city.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.neusoft.gopayxz.city.data.AreaEntity;

/**
 * Keeps the city the app serves. Its code is numeric: callers parse it.
 */
public final class CityUtils {

    /** The Tibet Autonomous Region, which the home screen also saves on every start. */
    private static final String DEFAULT_CITY_CODE = "540000";

    private static final String PREFS_NAME = "city";
    private static final String KEY_CODE = "cityCode";
    private static final String KEY_NAME = "cityName";

    private CityUtils() {
    }

    public static String getCityId(Context context) {
        return prefs(context).getString(KEY_CODE, DEFAULT_CITY_CODE);
    }

    public static void saveCity(Context context, AreaEntity area) {
        prefs(context).edit()
                .putString(KEY_CODE, area.getCode())
                .putString(KEY_NAME, area.getName())
                .apply();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
}
