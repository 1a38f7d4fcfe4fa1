package com.fenrozo.babywatch2.view.calendar;

import android.content.Context;
import android.widget.LinearLayout;

/**
 * One row of the calendar list: a CalendarItemView of equal width for each day of the week.
 */
public class CalendarWeekView extends LinearLayout {

    public CalendarWeekView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    public void setView(CalendarItem[] week, OnClickListener itemClick) {
        removeAllViews();
        for (CalendarItem item : week) {
            CalendarItemView cell = new CalendarItemView(getContext());
            cell.setCalendarItem(item);
            cell.setOnClickListener(itemClick);
            addView(cell, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
    }
}
