/*
 * Plain data for one day cell: the texts to draw, a midnight timestamp, selection and flag state,
 * filled by CalendarHelper and drawn by CalendarItemView.
 */
package com.fenrozo.babywatch2.view.calendar;

public class CalendarItem {
    public static final int Flag_Not_Set = 0 ;
    public static final int Flag_Set = 1 ;

    public String month = null;
    public String day = null;
    public String description = null;
    public String topRightText = null;
    public String bottomRightText = null;
    public long dateTime = 0;
    public boolean selected = false ;
    public int flagged = Flag_Not_Set;
}
