package com.fenrozo.babywatch2.view.calendar;

import java.util.Calendar;

/**
 * Told of the day picked in the calendar.
 */
public interface ICalendar {
    void onCalendarclick(Calendar calendar);
}
