/*
 * A LinearLayout that inflates a layout holding a ListView and attaches a CalendarAdapter, which
 * reads this view's public fields to build week rows. setItemsList supplies the weeks. selectTime
 * stores a timestamp, and markSelected sets the selected flag on the matching days, refreshes the
 * rows and can scroll to the matching row. Day clicks go through JViewListener to the
 * IClickListener set by setOnCalendarItemClickListener. That callback decides whether the clicked
 * item becomes selectedItem.
 */
package com.fenrozo.babywatch2.view.calendar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.fenrozo.babywatch2.R;

import java.util.ArrayList;

/**
 * Vertical list of week rows. CalendarAdapter reads calendarItemlist, mDensity, mContext and
 * itemClickListener directly.
 */
public class CalendarListView extends LinearLayout {

    private CalendarAdapter mCalendarAdapter;
    public Context mContext;
    public float mDensity;
    public ArrayList<CalendarItem[]> calendarItemlist;
    /**
     * One listener instance is shared, because CalendarAdapter passes it to every week row it
     * builds.
     */
    public OnClickListener itemClickListener = new JViewListener(this);

    private CalendarItem previousItem;
    private CalendarItem selectedItem;
    private ListView listView;
    private long mSelectTime;

    private IClickListener onItemClickListener;

    public CalendarListView(Context context) {
        super(context);
        initView(context);
    }

    public CalendarListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CalendarListView(Context context, AttributeSet attrs, int i) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        mContext = context;
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        // Passing this as the root attaches the inflated layout as this view's child, so
        // findViewById on the result finds the list.
        View view = layoutInflater.inflate(R.layout.calendar_list_view_layout, this);
        mDensity = context.getResources().getDisplayMetrics().density;
        listView = (ListView) view.findViewById(R.id.list);
        mCalendarAdapter = new CalendarAdapter(this);
        listView.setAdapter(mCalendarAdapter);
    }

    /**
     * The setSelected argument is passed on as the scroll flag of markSelected. The stored time
     * stays in place even when no list is set yet, so it can be applied later.
     */
    public void selectTime(long time,boolean setSelected) {
        mSelectTime = time;
        markSelected(setSelected);
    }

    public void markSelected(boolean scroll) {
        if (calendarItemlist == null){
            return;
        }
        int selectedPosition = -1 ;
        for (int k = 0; k < calendarItemlist.size(); ++k) {
            CalendarItem[] items = calendarItemlist.get(k);
            for (int m = 0; m < items.length; ++m) {
                CalendarItem item = items[m];
                // Only an exact match counts, so mSelectTime must be the same midnight instant
                // that CalendarHelper stores. Each item is set or cleared in the same pass, and
                // selectedPosition ends at the last row that matched.
                if (item.dateTime == mSelectTime){
                    item.selected = true;
                    selectedPosition = k ;
                }else{
                    item.selected = false;
                }
            }
        }
        mCalendarAdapter.notifyDataSetChanged();
        // Scrolls only when scroll is true and a match was found.
        if(scroll && selectedPosition >= 0 && listView != null){
            listView.setSelection(selectedPosition);
        }
    }

    public long getLastDate(){
        if(calendarItemlist != null){
            try {
                // The last cell of the last row holds the latest date. An empty list makes get(-1)
                // throw, which is caught here, so the method returns 0.
                CalendarItem[] items = calendarItemlist.get(calendarItemlist.size()-1);
                return items[items.length-1].dateTime;
            }catch (Exception e){

            }
        }
        return 0 ;
    }

    public long getSelectItemDate(){
        return mSelectTime;
    }

    /**
     * A null list is ignored and the current weeks stay. Otherwise the given list itself is stored
     * and the rows are rebuilt.
     */
    public void setItemsList(ArrayList<CalendarItem[]> list){
        if(list != null){
            calendarItemlist = list;
            mCalendarAdapter.notifyDataSetChanged();
        }
    }

    public void setOnCalendarItemClickListener(IClickListener l) {
        onItemClickListener = l;
    }

    class JViewListener implements OnClickListener {
        CalendarListView owner = null;

        JViewListener(CalendarListView owner) {
            this.owner = owner;
        }

        @Override
        public void onClick(View v) {
            if (owner.onItemClickListener == null) {
                return;
            }
            try {
                // A view that is not a CalendarItemView throws a ClassCastException here, which is
                // caught and printed, so the click is dropped.
                CalendarItem calendarItem = ((CalendarItemView)v).getCalendarItem();
                // The listener gets the selected item and the clicked item. The previous and
                // selected pair moves on only when it returns true.
                if(owner.onItemClickListener.onItemClick(owner.selectedItem,calendarItem)){
                    owner.previousItem = owner.selectedItem;
                    owner.selectedItem = calendarItem;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
