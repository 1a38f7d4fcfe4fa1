package com.fenrozo.babywatch2.view.calendar;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenrozo.babywatch2.R;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * The drop-down calendar of CalendarTitleView: a row of weekday names over the five weeks up to
 * this one; a tapped day goes to the ICalendar listener.
 */
public class CalendarView extends LinearLayout {

    private static final int[] WEEK_DAYS = {R.string.common_week_0, R.string.common_week_1,
            R.string.common_week_2, R.string.common_week_3, R.string.common_week_4,
            R.string.common_week_5, R.string.common_week_6};
    private final CalendarHelper helper;
    private final CalendarListView listView;
    private ICalendar iCalendar;

    public CalendarView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
        helper = new CalendarHelper(context);
        LinearLayout header = new LinearLayout(context);
        for (int day : WEEK_DAYS) {
            TextView name = new TextView(context);
            name.setText(day);
            name.setGravity(Gravity.CENTER);
            name.setTextColor(Color.DKGRAY);
            header.addView(name, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        listView = new CalendarListView(context);
        listView.setOnCalendarItemClickListener(new IClickListener() {
            @Override
            public boolean onItemClick(CalendarItem previous, CalendarItem current) {
                if (iCalendar == null) {
                    return false;
                }
                Calendar day = Calendar.getInstance();
                day.setTimeInMillis(current.dateTime);
                iCalendar.onCalendarclick(day);
                return true;
            }
        });
        addView(listView);
    }

    public void setOnCalendarItemClickListener(ICalendar l) {
        iCalendar = l;
    }

    /** Fills the weeks and selects today. */
    public void initCalendar() {
        updateCalendar();
        setSelected(Calendar.getInstance());
    }

    /** Builds the weeks anew (a new day after midnight), keeping the selected day. */
    public void updateCalendar() {
        ArrayList<CalendarItem[]> weeks = helper.getCalendarList();
        // Rows are 50 dp high (CalendarAdapter); the list shows all of them.
        listView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
                (int) (50 * listView.mDensity * weeks.size())));
        listView.setItemsList(weeks);
        listView.selectTime(listView.getSelectItemDate(), false);
    }

    public void setSelected(Calendar day) {
        // getCalendar moves the Calendar it is given to midnight, so it gets a copy.
        listView.selectTime(helper.getCalendar((Calendar) day.clone()).dateTime, true);
    }
}
