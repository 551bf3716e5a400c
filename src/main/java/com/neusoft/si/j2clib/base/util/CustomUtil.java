package com.neusoft.si.j2clib.base.util;

import android.net.Uri;

import com.alibaba.fastjson.JSON;

import java.io.File;

/**
 * Conversions between native values and what pages read.
 */
public class CustomUtil {

    /**
     * @return the JSON object or array that value holds, else value itself
     */
    public static Object transJSONString(String value) {
        String trimmed = value.trim();
        if (trimmed.startsWith("{") || trimmed.startsWith("[")) {
            try {
                return JSON.parse(trimmed);
            } catch (Exception e) {
                return value;
            }
        }
        return value;
    }

    /**
     * @return the URL under which the page shows the local file
     */
    public static String generateDisUrl(String pageUrl, String localPath) {
        return Uri.fromFile(new File(localPath)).toString();
    }
}
