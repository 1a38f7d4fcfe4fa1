package com.fenrozo.babywatch2.view.calendar;

/**
 * Told of a day cell tapped in a CalendarListView; returning true makes current the selected item.
 */
public interface IClickListener {
    boolean onItemClick(CalendarItem previous, CalendarItem current);
}
