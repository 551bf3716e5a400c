package com.neusoft.gopayxz.core.net.cookie;

import android.content.Context;
import android.content.SharedPreferences;

import java.net.HttpCookie;
import java.util.Map;

/**
 * Cookies the server sets (name and value), kept in SharedPreferences so that every adapter
 * built with a store, in any screen and after a restart, sends them back.
 */
public class PersistentCookieStore {

    private static final String PREFS_NAME = "net_cookies";

    private final SharedPreferences prefs;

    public PersistentCookieStore(Context context) {
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Value for a "Cookie" request header, or null when no cookie is kept.
     */
    public String getCookieHeader() {
        StringBuilder header = new StringBuilder();
        for (Map.Entry<String, ?> entry : prefs.getAll().entrySet()) {
            if (header.length() > 0) {
                header.append("; ");
            }
            header.append(entry.getKey()).append('=').append(entry.getValue());
        }
        return header.length() == 0 ? null : header.toString();
    }

    /**
     * Keeps the cookies of one "Set-Cookie" response header; an expired one is removed.
     */
    public void addSetCookie(String setCookie) {
        SharedPreferences.Editor editor = prefs.edit();
        for (HttpCookie cookie : HttpCookie.parse(setCookie)) {
            if (cookie.getMaxAge() == 0) {
                editor.remove(cookie.getName());
            } else {
                editor.putString(cookie.getName(), cookie.getValue());
            }
        }
        editor.apply();
    }

    /**
     * Forgets every kept cookie (logout).
     */
    public void removeAll() {
        prefs.edit().clear().apply();
    }
}
