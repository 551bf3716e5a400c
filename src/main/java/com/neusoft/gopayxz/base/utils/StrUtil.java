package com.neusoft.gopayxz.base.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * String checks and money formatting.
 */
public final class StrUtil {

    private StrUtil() {
    }

    /**
     * True for null and for text of blanks only.
     */
    public static boolean isEmpty(String str) {
        return str == null || str.trim().isEmpty();
    }

    public static boolean isNotEmpty(String str) {
        return !isEmpty(str);
    }

    /**
     * An amount with two decimals, e.g. 12.5 gives "12.50".
     */
    public static String getBigDecimalStringPrice(BigDecimal price) {
        return price.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }
}
