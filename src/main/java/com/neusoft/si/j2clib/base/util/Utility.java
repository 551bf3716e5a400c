/*
 * Converts dp to pixels, rounding to the nearest pixel: 3 dp at density 1.5 gives 5.
 */
package com.neusoft.si.j2clib.base.util;

import android.content.Context;

/**
 * Screen unit conversions.
 */
public class Utility {

    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
