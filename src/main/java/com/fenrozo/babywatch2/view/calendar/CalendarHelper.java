/*
 * Builds CalendarItem values for the on-screen calendar. getCalendar turns one Calendar day into
 * an item with its day number, an optional month or year label and a midnight timestamp.
 * getCalendarList and findSelectedItem both walk the same 35 days, from the Sunday four weeks
 * before the current week through this week's Saturday. getMarkedCalendarItem does the same for
 * one given day. Every day's flag state comes from whether its "yyyy-MM-dd" text appears in the
 * string returned by getSelectedDays.
 */
package com.fenrozo.babywatch2.view.calendar;

import android.content.Context;
import android.text.format.DateFormat;

import com.fenrozo.babywatch2.R;

import java.util.ArrayList;
import java.util.Calendar;

public class CalendarHelper {
    private Context mContext;
    /**
     * Maps a one-based month from 1 to 12 to its localized string resource; any other value
     * returns the initial empty mc.
     */
    private String getMonthTxt(int month) {
        String mc = "";
        switch (month) {
            case 1:
                mc = mContext.getString(R.string.common_month_1);
                break;
            case 2:
                mc = mContext.getString(R.string.common_month_2);
                break;
            case 3:
                mc = mContext.getString(R.string.common_month_3);
                break;
            case 4:
                mc = mContext.getString(R.string.common_month_4);
                break;
            case 5:
                mc = mContext.getString(R.string.common_month_5);
                break;
            case 6:
                mc = mContext.getString(R.string.common_month_6);
                break;
            case 7:
                mc = mContext.getString(R.string.common_month_7);
                break;
            case 8:
                mc = mContext.getString(R.string.common_month_8);
                break;
            case 9:
                mc = mContext.getString(R.string.common_month_9);
                break;
            case 10:
                mc = mContext.getString(R.string.common_month_10);
                break;
            case 11:
                mc = mContext.getString(R.string.common_month_11);
                break;
            case 12:
                mc = mContext.getString(R.string.common_month_12);
                break;
        }
        return mc;
    }

    public CalendarHelper(Context context){
        mContext = context;
    }

    /**
     * 获取需要标记的年月日
     */
    private String getSelectedDays() {
        return null;
    }

    /**
     * Changes the caller's Calendar by zeroing its time of day, so the loops that pass their
     * running Calendar also carry midnight on to the next day. dateTime is therefore a midnight
     * instant, which CalendarItemView compares with today's midnight and CalendarListView matches
     * against mSelectTime.
     */
    public CalendarItem getCalendar(Calendar calendar) {
        CalendarItem item = new CalendarItem();
        int year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, so +1 gives the 1..12 range that getMonthTxt expects.
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        item.day = day + "";
        // Only the first day of a month gets a label: the month text normally, or the year number
        // on January 1. All other days keep month null, so CalendarItemView draws no top-left
        // text.
        if (day == 1) {
            if (month == 1) {
                item.month = year + "";
            } else {
                item.month = getMonthTxt(month);
            }
        }
        if ("CN".equals(mContext.getResources().getConfiguration().locale.getCountry())) {
        }
        item.dateTime = calendar.getTimeInMillis();
        return item;
    }

    public ArrayList<CalendarItem[]> getCalendarList() {
        ArrayList<CalendarItem[]> lists = new ArrayList<CalendarItem[]>();
        Calendar c = Calendar.getInstance();
        // DAY_OF_WEEK runs from Sunday as 1 to Saturday as 7, so on a Wednesday (4) this goes back
        // to last Saturday and then 28 more days. Each inner step adds one day before building the
        // item, so the first cell is a Sunday and the 35th is this week's Saturday.
        c.add(Calendar.DAY_OF_YEAR, -c.get(Calendar.DAY_OF_WEEK));
        c.add(Calendar.DAY_OF_YEAR, -28);
        String flagSet = getSelectedDays();
        for (int k = 0; k < 5; k++) {
            CalendarItem[] items = new CalendarItem[7];
            for (int m = 0; m < items.length; ++m) {
                c.add(Calendar.DAY_OF_YEAR, 1);
                items[m] = getCalendar(c);
                String time = DateFormat.format("yyyy-MM-dd", c).toString();
                // A null flag string, or one without this day's date text, leaves the day
                // unflagged.
                if (flagSet == null || !flagSet.contains(time)) {
                    items[m].flagged = CalendarItem.Flag_Not_Set ;
                } else {
                    items[m].flagged = CalendarItem.Flag_Set;
                }
            }
            lists.add(items);
        }
        return lists;
    }

    public CalendarItem findSelectedItem() {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_YEAR, -c.get(Calendar.DAY_OF_WEEK));
        c.add(Calendar.DAY_OF_YEAR, -28);
        String flagSet = getSelectedDays();
        // Walks the same 35 days forward in time, but fills rows and columns from the end. The
        // arrays are never returned, so only the day order matters: the first day, counting
        // forward, whose date text appears in the flag string is returned. If none matches, it
        // returns null.
        for (int k = 4; k >= 0; --k) {
            CalendarItem[] items = new CalendarItem[7];
            for (int m = items.length - 1; m >= 0; --m) {
                c.add(Calendar.DAY_OF_YEAR, 1);
                items[m] = getCalendar(c);
                String time = DateFormat.format("yyyy-MM-dd", c).toString();
                if (flagSet != null && flagSet.contains(time)) {
                    items[m].flagged = CalendarItem.Flag_Set;
                    return items[m];
                }
            }
        }
        return null;
    }

    public CalendarItem getMarkedCalendarItem(Calendar cal) {
        CalendarItem item = getCalendar(cal);
        String flagSet = getSelectedDays();
        String time = DateFormat.format("yyyy-MM-dd", cal).toString();
        // The flag is set only on a match; otherwise the item keeps its default Flag_Not_Set.
        if (flagSet != null && flagSet.contains(time)) {
            item.flagged = CalendarItem.Flag_Set;
        }
        return item;
    }
}
