package com.fenrozo.babywatch2.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Days are "yyyy-MM-dd" (track dates); times are "yyyy-MM-dd HH:mm:ss" (chat times).
 */
public class DateUtils {

    private static final String DAY = "yyyy-MM-dd";
    private static final String TIME = "yyyy-MM-dd HH:mm:ss";

    public static String dateToStr(Date date) {
        return new SimpleDateFormat(DAY, Locale.getDefault()).format(date);
    }

    public static String getNextDay(String date) {
        return addDays(date, 1);
    }

    public static String getPreDay(String date) {
        return addDays(date, -1);
    }

    private static String addDays(String date, int days) {
        Calendar calendar = TimeUtils.formatTime(date);
        calendar.add(Calendar.DAY_OF_MONTH, days);
        return dateToStr(calendar.getTime());
    }

    /**
     * Null when the text is not a time of that form.
     */
    public static Date toDate(String dateTime) {
        try {
            return new SimpleDateFormat(TIME, Locale.getDefault()).parse(dateTime);
        } catch (ParseException e) {
            return null;
        }
    }

    /** Now, as a time. */
    public static String dateString() {
        return new SimpleDateFormat(TIME, Locale.getDefault()).format(new Date());
    }
}
