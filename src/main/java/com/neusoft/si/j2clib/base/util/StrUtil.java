/*
 * True for any string of at least one character. null and empty give false, while a single space
 * gives true.
 */
package com.neusoft.si.j2clib.base.util;

/**
 * String checks.
 */
public class StrUtil {

    public static boolean isNotEmpty(String str) {
        return str != null && str.length() > 0;
    }
}
