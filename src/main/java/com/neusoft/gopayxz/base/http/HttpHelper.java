package com.neusoft.gopayxz.base.http;

import android.content.Context;
import android.preference.PreferenceManager;

import com.neusoft.gopayxz.R;

/**
 * Server addresses: the app's settings (default SharedPreferences, keys "base_http_url" and
 * "cmcl_http_url") when set, else the string resources of the same names.
 */
public class HttpHelper {

    private static final String KEY_BASE_HTTP_URL = "base_http_url";
    private static final String KEY_CMCL_HTTP_URL = "cmcl_http_url";

    /**
     * Base URL of the REST server, without a trailing slash.
     */
    public static String loadBaseHttpUrl(Context context) {
        return load(context, KEY_BASE_HTTP_URL, R.string.base_http_url);
    }

    /**
     * Prefix of the H5 pages.
     */
    public static String loadCmclHttpUrl(Context context) {
        return load(context, KEY_CMCL_HTTP_URL, R.string.cmcl_http_url);
    }

    private static String load(Context context, String key, int defaultRes) {
        String url = PreferenceManager.getDefaultSharedPreferences(context).getString(key, null);
        return url == null || url.isEmpty() ? context.getString(defaultRes) : url;
    }
}
