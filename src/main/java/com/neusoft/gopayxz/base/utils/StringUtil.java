package com.neusoft.gopayxz.base.utils;

/**
 * Masks personal numbers for display.
 */
public final class StringUtil {

    private StringUtil() {
    }

    /**
     * Keeps the first and last four characters of an ID number and stars the rest, e.g.
     * "5401**********1234". Numbers of eight characters or fewer are shown as they are.
     */
    public static String getMaskedIdNo(String idNo) {
        if (idNo == null || idNo.length() <= 8) {
            return idNo;
        }
        StringBuilder masked = new StringBuilder(idNo.substring(0, 4));
        for (int i = 4; i < idNo.length() - 4; i++) {
            masked.append('*');
        }
        return masked.append(idNo.substring(idNo.length() - 4)).toString();
    }
}
