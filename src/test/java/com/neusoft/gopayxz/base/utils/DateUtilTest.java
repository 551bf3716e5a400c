package com.neusoft.gopayxz.base.utils;

import static org.junit.Assert.assertEquals;

import java.util.Calendar;

import org.junit.Test;

/**
 * The date conversions of the in-hospital day browser and the skill subsidy form.
 */
public class DateUtilTest {

    @Test
    public void dayOffsetsCrossMonthAndYearEnds() {
        assertEquals("2024-02-29 10:00:00",
                DateUtil.getStringByOffset("2024-03-01 10:00:00", DateUtil.dateFormatYMDHMS, Calendar.DAY_OF_MONTH, -1));
        assertEquals("2025-01-01 00:00:00",
                DateUtil.getStringByOffset("2024-12-31 00:00:00", DateUtil.dateFormatYMDHMS, Calendar.DAY_OF_MONTH, 1));
    }

    @Test
    public void fullDateIsShownAndQueriedByDay() {
        assertEquals("03月01日", DateUtil.getStringByFormat("2024-03-01 10:00:00", "MM月dd日"));
        assertEquals("20240301", DateUtil.getStringByFormat("2024-03-01 10:00:00", "yyyyMMdd"));
        assertEquals("2024-03-01 10:11:12", DateUtil.getStringByFormat("20240301101112", DateUtil.dateFormatYMDHMS));
    }

    @Test
    public void pickedDayBecomesReviewDate() {
        Calendar picked = Calendar.getInstance();
        picked.set(2024, Calendar.MARCH, 5);
        String label = DateUtil.getStringByFormat(picked.getTime(), DateUtil.dateFormatYMD);
        assertEquals("20240305", DateUtil.formatDateStr2Desc(label + " 00:00:00", "yyyyMMdd"));
    }
}
