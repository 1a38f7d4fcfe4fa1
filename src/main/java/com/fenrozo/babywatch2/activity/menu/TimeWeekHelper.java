package com.fenrozo.babywatch2.activity.menu;

import android.content.Context;
import android.view.View;
import android.widget.TimePicker;

import com.fenrozo.babywatch2.R;
import com.fenrozo.babywatch2.utils.NumUtil;

/**
 * The "HH:mm" times and the week strings (seven digits, Monday first, 1 = that day) of the alarm,
 * class-period and power screens.
 */
class TimeWeekHelper {
    private static final int[] DAY_NAMES = {R.string.common_week_1, R.string.common_week_2, R.string.common_week_3,
            R.string.common_week_4, R.string.common_week_5, R.string.common_week_6, R.string.common_week_0};

    @SuppressWarnings("deprecation")
    static String getTime(TimePicker picker) {
        return NumUtil.get2StrLenNum(picker.getCurrentHour()) + ":" + NumUtil.get2StrLenNum(picker.getCurrentMinute());
    }

    /** Leaves the picker as it is when the time is not "HH:mm". */
    @SuppressWarnings("deprecation")
    static void setTime(TimePicker picker, String time) {
        if (time != null && time.matches("\\d{1,2}:\\d{2}")) {
            String[] hm = time.split(":");
            picker.setCurrentHour(Integer.parseInt(hm[0]));
            picker.setCurrentMinute(Integer.parseInt(hm[1]));
        }
    }

    /** The day views (Monday first) toggle their selected state when clicked. */
    static void initDays(View... days) {
        for (View day : days) {
            day.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    v.setSelected(!v.isSelected());
                }
            });
        }
    }

    static String getWeek(View... days) {
        StringBuilder week = new StringBuilder();
        for (View day : days) {
            week.append(day.isSelected() ? '1' : '0');
        }
        return week.toString();
    }

    static void setWeek(String week, View... days) {
        for (int i = 0; i < days.length; i++) {
            days[i].setSelected(week != null && week.length() > i && week.charAt(i) == '1');
        }
    }

    /** The short names of the days set in the week, e.g. "Mon Wed". */
    static String weekText(Context context, String week) {
        StringBuilder text = new StringBuilder();
        for (int i = 0; week != null && i < week.length() && i < DAY_NAMES.length; i++) {
            if (week.charAt(i) == '1') {
                text.append(text.length() > 0 ? " " : "").append(context.getString(DAY_NAMES[i]));
            }
        }
        return text.toString();
    }
}
