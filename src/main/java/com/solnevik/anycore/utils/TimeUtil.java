package com.solnevik.anycore.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Unix time, and day checks on times written as "yyyy-MM-dd HH:mm:ss".
 */
public class TimeUtil {
    private static final String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";

    /**
     * Seconds since the epoch.
     */
    public static long unixTime() {
        // Integer division drops the milliseconds, for example 1500 ms gives 1.
        return System.currentTimeMillis() / 1000L;
    }

    public static String unixTimeString() {
        return String.valueOf(unixTime());
    }

    /**
     * True when the time falls on the current calendar day.
     */
    public static boolean IsToday(String day) throws ParseException {
        // Parsing and "today" both use the default time zone, so the same text can fall on a
        // different day elsewhere.
        return isSameDay(parse(day), Calendar.getInstance());
    }

    /**
     * True when the time falls on the calendar day before the current one.
     */
    public static boolean IsYesterday(String day) throws ParseException {
        Calendar next = parse(day);
        // Adding a day also rolls the year, so a time on a year's last day matches day 1 of the
        // next year.
        next.add(Calendar.DAY_OF_YEAR, 1);
        return isSameDay(next, Calendar.getInstance());
    }

    private static Calendar parse(String day) throws ParseException {
        Calendar calendar = Calendar.getInstance();
        // Text not in DATE_FORMAT throws ParseException. A new formatter is made on each call, so
        // no instance is shared between threads.
        calendar.setTime(new SimpleDateFormat(DATE_FORMAT).parse(day));
        return calendar;
    }

    private static boolean isSameDay(Calendar a, Calendar b) {
        // Both the year and the day of year must match, since the day of year alone repeats every
        // year.
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR)
                && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }
}
