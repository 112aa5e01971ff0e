/*
 * Gives the current time in whole Unix seconds and checks whether a timestamp string falls on
 * today's date.
 */
package com.solnevik.core.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 时间工具
 */
public class TimeUtil {

    /**
     * 当前Unix时间（秒）
     */
    public static long unixTime() {
        // Integer division drops the milliseconds: 1999 ms becomes 1 second.
        return System.currentTimeMillis() / 1000;
    }

    public static String unixTimeString() {
        return String.valueOf(unixTime());
    }

    /**
     * 判断 "yyyy-MM-dd HH:mm:ss" 格式的时间是否是今天
     */
    public static boolean IsToday(String day) throws ParseException {
        // A new formatter on each call, since SimpleDateFormat is not thread-safe; parsing uses
        // the device's default time zone.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = format.parse(day);
        Calendar pre = Calendar.getInstance();
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        // Year and day-of-year are compared in the same default calendar; a string that does not
        // match the pattern throws ParseException from parse.
        return cal.get(Calendar.YEAR) == pre.get(Calendar.YEAR)
                && cal.get(Calendar.DAY_OF_YEAR) == pre.get(Calendar.DAY_OF_YEAR);
    }
}
