/*
 * Checks TimeUtil.IsToday and IsYesterday against yyyy-MM-dd HH:mm:ss timestamps built relative to
 * the current calendar day. The cases cover the first second of today, the last second of
 * yesterday, two days back, tomorrow and the same date a year earlier. It also checks that a
 * slash-separated date throws ParseException.
 */
package com.solnevik.anycore.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.junit.Test;

public class TimeUtilTest {

    /**
     * Shifts today by whole days and appends a fixed clock time; for example, -1 with 23:59:59
     * gives yesterday's date followed by 23:59:59.
     */
    private static String day(int daysFromToday, String time) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_YEAR, daysFromToday);
        return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime()) + " " + time;
    }

    @Test
    public void todayAndYesterdayFollowTheCalendarDay() throws Exception {
        assertTrue(TimeUtil.IsToday(day(0, "00:00:00")));
        assertFalse(TimeUtil.IsYesterday(day(0, "00:00:00")));
        assertTrue(TimeUtil.IsYesterday(day(-1, "23:59:59")));
        assertFalse(TimeUtil.IsToday(day(-1, "23:59:59")));
        assertFalse(TimeUtil.IsYesterday(day(-2, "23:59:59")));
        assertFalse(TimeUtil.IsToday(day(1, "00:00:00")));
    }

    @Test
    public void sameDayOfAnotherYearIsNeither() throws Exception {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.YEAR, -1);
        String lastYear = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(c.getTime());
        assertFalse(TimeUtil.IsToday(lastYear));
        // Moves one more day back from a year ago, giving last year's yesterday, whose year
        // differs from yesterday's.
        c.add(Calendar.DAY_OF_YEAR, -1);
        assertFalse(TimeUtil.IsYesterday(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(c.getTime())));
    }

    @Test(expected = ParseException.class)
    public void otherFormatsAreRejected() throws Exception {
        TimeUtil.IsToday("2020/01/01");
    }
}
