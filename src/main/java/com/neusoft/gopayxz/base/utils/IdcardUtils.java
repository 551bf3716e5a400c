package com.neusoft.gopayxz.base.utils;

import java.util.Date;

/**
 * Checks resident ID card numbers (GB 11643): the 18-character form with its ISO 7064 MOD 11-2
 * check character, and the old 15-digit form. Both must hold a real birth date.
 */
public final class IdcardUtils {

    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final String CHECK_CHARS = "10X98765432";

    private IdcardUtils() {
    }

    public static boolean validateCard(String idCard) {
        if (idCard == null) {
            return false;
        }
        String card = idCard.trim();
        if (card.length() == 18) {
            return validateCard18(card);
        }
        if (card.length() == 15) {
            return card.matches("\\d{15}") && isBirthDate("19" + card.substring(6, 12));
        }
        return false;
    }

    private static boolean validateCard18(String card) {
        if (!card.matches("\\d{17}[0-9X]") || !isBirthDate(card.substring(6, 14))) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (card.charAt(i) - '0') * WEIGHTS[i];
        }
        return CHECK_CHARS.charAt(sum % 11) == card.charAt(17);
    }

    private static boolean isBirthDate(String yyyyMMdd) {
        Date date = DateUtil.getDateByFormat(yyyyMMdd, "yyyyMMdd");
        return date != null && yyyyMMdd.compareTo("1900") >= 0 && !date.after(new Date());
    }
}
