/*
 * Applies a date placed in CalendarTitleView.mCalendar, and runs when selectDate calls it after
 * setting that date. When the device clock is before a fixed cut-off, it shows an error toast and
 * nothing changes.
 */
package com.fenrozo.babywatch2.view.calendar;

import android.view.View;

import com.fenrozo.babywatch2.R;
import com.fenrozo.babywatch2.utils.BamToast;

import java.util.Calendar;

/**
 * 日历标题文本显示
 */
class CalendarListener implements View.OnClickListener {
    private CalendarTitleView mCTitleView;
    CalendarListener(CalendarTitleView cTitleView) {
        mCTitleView =  cTitleView;
    }

    @Override
    public void onClick(View v) {
        Calendar now = Calendar.getInstance();
        Calendar c = Calendar.getInstance();
        c.set(2013, 6, 1);
        if (now.getTimeInMillis() < c.getTimeInMillis()) {
            BamToast.show(R.string.system_time_error);
        } else if (now.getTimeInMillis() < mCTitleView.mCalendar.getTimeInMillis()) {
            mCTitleView.mCalendar.add(Calendar.DAY_OF_YEAR, -1);
        } else {
            mCTitleView.setTitle();
            if (mCTitleView.iCalendar != null)
                mCTitleView.iCalendar.onCalendarclick(mCTitleView.mCalendar);
        }
    }

}
