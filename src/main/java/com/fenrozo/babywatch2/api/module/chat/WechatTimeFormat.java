package com.fenrozo.babywatch2.api.module.chat;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Chat time text in the WeChat manner: the time alone today, "昨天" and the time yesterday, the
 * weekday within the week, the date within the year, else the full date.
 */
public class WechatTimeFormat {
    private static final String[] WEEKDAYS = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};

    public static String getNewChatTime(long timeMillis) {
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(timeMillis);
        Calendar today = Calendar.getInstance();
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);

        String time = format("HH:mm", timeMillis);
        long dayMillis = 24L * 60 * 60 * 1000;
        long startOfToday = today.getTimeInMillis();
        if (timeMillis >= startOfToday) {
            return time;
        }
        if (timeMillis >= startOfToday - dayMillis) {
            return "昨天 " + time;
        }
        if (timeMillis >= startOfToday - 6 * dayMillis) {
            return WEEKDAYS[then.get(Calendar.DAY_OF_WEEK) - 1] + " " + time;
        }
        if (then.get(Calendar.YEAR) == today.get(Calendar.YEAR)) {
            return format("M月d日 HH:mm", timeMillis);
        }
        return format("yyyy年M月d日 HH:mm", timeMillis);
    }

    private static String format(String pattern, long timeMillis) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(timeMillis));
    }
}
