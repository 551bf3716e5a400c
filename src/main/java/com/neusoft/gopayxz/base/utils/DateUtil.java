package com.neusoft.gopayxz.base.utils;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date parsing and formatting. Patterns are SimpleDateFormat patterns; a string that does not
 * parse gives null.
 */
public final class DateUtil {

    public static final String dateFormatYMDHMS = "yyyy-MM-dd HH:mm:ss";
    public static final String dateFormatYMD = "yyyy-MM-dd";

    /** The forms a date string may come in, longest first. */
    private static final String[] KNOWN_FORMATS = {
            dateFormatYMDHMS, "yyyyMMddHHmmss", dateFormatYMD, "yyyyMMdd"
    };

    private DateUtil() {
    }

    public static String getCurrentDate(String format) {
        return getStringByFormat(new Date(), format);
    }

    public static String getStringByFormat(Date date, String format) {
        return newFormat(format).format(date);
    }

    /**
     * Reads a date in any of the known forms and writes it in the given format.
     */
    public static String getStringByFormat(String dateStr, String format) {
        Date date = parseKnown(dateStr);
        return date == null ? null : getStringByFormat(date, format);
    }

    /**
     * Moves a date written in format by offset units of a Calendar field, e.g.
     * (DAY_OF_MONTH, -1) for the day before, and writes it in the same format.
     */
    public static String getStringByOffset(String dateStr, String format, int calendarField, int offset) {
        Date date = getDateByFormat(dateStr, format);
        if (date == null) {
            return null;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(calendarField, offset);
        return getStringByFormat(calendar.getTime(), format);
    }

    public static Date getDateByFormat(String dateStr, String format) {
        if (dateStr == null) {
            return null;
        }
        ParsePosition position = new ParsePosition(0);
        Date date = newFormat(format).parse(dateStr, position);
        return position.getIndex() == dateStr.length() ? date : null;
    }

    /**
     * Reads a dateFormatYMDHMS string and writes it in the given format.
     */
    public static String formatDateStr2Desc(String dateStr, String format) {
        Date date = getDateByFormat(dateStr, dateFormatYMDHMS);
        return date == null ? null : getStringByFormat(date, format);
    }

    private static Date parseKnown(String dateStr) {
        for (String format : KNOWN_FORMATS) {
            Date date = getDateByFormat(dateStr, format);
            if (date != null) {
                return date;
            }
        }
        return null;
    }

    private static SimpleDateFormat newFormat(String format) {
        SimpleDateFormat dateFormat = new SimpleDateFormat(format, Locale.CHINA);
        dateFormat.setLenient(false);
        return dateFormat;
    }
}
