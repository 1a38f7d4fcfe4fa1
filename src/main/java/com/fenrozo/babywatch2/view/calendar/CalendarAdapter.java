/*
 * Supplies the week rows of a CalendarListView to its ListView, with one row per CalendarItem[] in
 * the owner's calendarItemlist. It reads that list, the density, the context and the click
 * listener straight from the owner's public fields, so changes made there show after
 * notifyDataSetChanged.
 */
package com.fenrozo.babywatch2.view.calendar;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

public class CalendarAdapter extends BaseAdapter {

    CalendarListView mlistView;

    public CalendarAdapter(CalendarListView mlistView) {
        super();
        this.mlistView = mlistView;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, which lets initView attach the adapter before any weeks
        // are supplied.
        return mlistView.calendarItemlist == null ? 0 : mlistView.calendarItemlist.size();
    }

    @Override
    public Object getItem(int position) {
        return mlistView.calendarItemlist.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Row height is 50 dp. mDensity holds the display density, so at density 2.0 a row is 100
        // px.
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,(int) (50 * mlistView.mDensity));
        // convertView is never reused, so each call builds a new week view for the row.
        CalendarWeekView view = new CalendarWeekView(mlistView.mContext);
        view.setBaselineAligned(false);
        view.setLayoutParams(params);
        view.setView(mlistView.calendarItemlist.get(position),
        		mlistView.itemClickListener);
        return view;
    }

}
