/*
 * Shows the chosen day as a title and lets the user pick another day from a drop-down
 * CalendarView. initView inflates the layout and sets mCalendar to today's midnight. initPopup
 * must run before the title can open anything, because it builds the popup and attaches the tap
 * handler. A tap opens the popup through ClickListener. A day picked in the popup reaches
 * CalendarItemListener, which closes it and calls selectDate. CalendarListener then refreshes the
 * title and passes mCalendar to iCalendar. mCalendar is public and is also read by
 * CalendarListener. Closing the popup restores the arrow image.
 */
package com.fenrozo.babywatch2.view.calendar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fenrozo.babywatch2.R;
import com.fenrozo.babywatch2.utils.BamToast;

import java.util.Calendar;

/**
 * Title bar for the chosen day. Tapping it drops down a CalendarView, and picking a day updates
 * mCalendar and the title.
 */
public class CalendarTitleView extends LinearLayout {

    private TextView calendarTitle;
    private LinearLayout titleLayout;
    private ImageView stateImage;
    private CalendarView calendarView;
    private PopupWindow popup;
    public Calendar mCalendar;
    public ICalendar iCalendar;
    /**
     * When false, taps on the title show a toast instead of opening the calendar popup.
     */
    private boolean expandFlag = true;
    private View.OnClickListener calendarListener = new CalendarListener(this);
    public Context mContext;

    public CalendarTitleView(Context context) {
        super(context);
        mContext = context;
        initView();
    }

    public CalendarTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
    }

    /**
     * Takes a Calendar.DAY_OF_WEEK value and joins the common prefix string to that day's name.
     * Any other value gives an empty string, but DAY_OF_WEEK only yields 1 to 7.
     */
    private String weekTitle(int index){
        String week = mContext.getString(R.string.common_week_s);
        switch (index) {
            case Calendar.SUNDAY:
                week += mContext.getString(R.string.common_week_0);
                break;
            case Calendar.MONDAY:
                week += mContext.getString(R.string.common_week_1);
                break;
            case Calendar.TUESDAY:
                week += mContext.getString(R.string.common_week_2);
                break;
            case Calendar.WEDNESDAY:
                week += mContext.getString(R.string.common_week_3);
                break;
            case Calendar.THURSDAY:
                week += mContext.getString(R.string.common_week_4);
                break;
            case Calendar.FRIDAY:
                week += mContext.getString(R.string.common_week_5);
                break;
            case Calendar.SATURDAY:
                week += mContext.getString(R.string.common_week_6);
                break;
            default:
                week = "";
                break;
        }
        return week;
    }

    public void setTitle() {
        String wtime = "";
        Calendar cnow = Calendar.getInstance();
        cnow.set(Calendar.HOUR_OF_DAY, 0);
        cnow.set(Calendar.MINUTE, 0);
        cnow.set(Calendar.SECOND, 0);
        cnow.set(Calendar.MILLISECOND, 0);
        // Only days before today's midnight get a weekday plus zero-padded month and day, for
        // example month 3 day 5 giving "03-05". Today and later days show the localized today
        // string.
        if (mCalendar.getTimeInMillis() < cnow.getTimeInMillis())
            wtime = String.format("%s %02d-%02d", weekTitle(mCalendar
                            .get(Calendar.DAY_OF_WEEK)),
                    mCalendar.get(Calendar.MONTH) + 1,
                    mCalendar.get(Calendar.DAY_OF_MONTH));
        else
            wtime = mContext.getString(R.string.today);
        calendarTitle.setText(wtime);
    }

    public void initView() {
        LayoutInflater layoutInflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutInflater.inflate(R.layout.layout_calendar_title_view, this);
        titleLayout = (LinearLayout) findViewById(R.id.layout_title_item);
        calendarTitle = (TextView) findViewById(R.id.item_calendar_title);
        stateImage = (ImageView) findViewById(R.id.item_calendar_state);
        mCalendar = Calendar.getInstance();
        mCalendar.set(Calendar.HOUR_OF_DAY, 0);
        mCalendar.set(Calendar.MINUTE, 0);
        mCalendar.set(Calendar.SECOND, 0);
        mCalendar.set(Calendar.MILLISECOND, 0);
        // Recomputes all fields from the midnight instant, so the calendar holds a fully settled
        // value.
        mCalendar.setTimeInMillis(mCalendar.getTimeInMillis());
    }

    /**
     * The CalendarView and popup are built only on the first call. Later calls just replace
     * iCalendar, the title text and the tap handler. setCurrDay and the tap handler use
     * calendarView and popup, so they need this call first.
     */
    public void initPopup(String dateText, ICalendar listener) {
        iCalendar = listener;
        if (null == popup) {
            calendarView = new CalendarView(mContext);
            calendarView.setOnCalendarItemClickListener(new CalendarItemListener(this));
            popup =
                    new PopupWindow(calendarView,
                            LinearLayout.LayoutParams.MATCH_PARENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT, true);
            popup.setBackgroundDrawable(mContext.getResources().getDrawable(
                    R.mipmap.ic_titlebar_bg_transparent));
            popup.setOnDismissListener(new MDismissListener(this));
        }
        calendarTitle.setText(dateText);
        titleLayout.setOnClickListener(new ClickListener(this));
    }

    /**
     * Stores the caller's Calendar object itself, then runs CalendarListener as if the title were
     * tapped. That listener ignores the view it is given.
     */
    public void selectDate(Calendar calendar) {
        mCalendar = calendar;
        calendarListener.onClick(titleLayout);
    }

    /**
     * Does nothing before initPopup has created the calendar view.
     */
    public void createCalendarView() {
        if (calendarView != null) {
            calendarView.initCalendar();
        }
    }

    public Calendar getCurrDay() {
        // Returns the live mCalendar, so changes made by the caller also change the title view's
        // day.
        return mCalendar;
    }

    public String getTitle() {
        return calendarTitle.getText().toString();
    }

    public void setCalendarTitleText(String title) {
        calendarTitle.setText(title);
    }

    /**
     * Refreshes the popup calendar before the title, and needs initPopup to have created
     * calendarView.
     */
    public void setCurrDay(Calendar currDay) {
        mCalendar = currDay;
        calendarView.updateCalendar();
        setTitle();
    }

    public void setExpandFlag(boolean expandFlag) {
        this.expandFlag = expandFlag;
    }

    private class CalendarItemListener implements ICalendar {
        CalendarTitleView calendarTitleView ;
        CalendarItemListener(CalendarTitleView calendarTitleView){
            this.calendarTitleView = calendarTitleView ;
        }
        @Override
        public void onCalendarclick(Calendar calendar) {
            Calendar now = Calendar.getInstance();
            // Days after the current moment are ignored and the popup stays open. Today passes
            // whenever its timestamp is at or before now.
            if(now.getTimeInMillis() >= calendar.getTimeInMillis()) {
                calendarTitleView.popup.dismiss();
                calendarTitleView.selectDate(calendar);
            }
        }
    }
    /**
     * 展开日历弹窗
     */
    private class ClickListener implements OnClickListener {
        CalendarTitleView titleView ;
        ClickListener(CalendarTitleView titleView){
            this.titleView = titleView ;
        }
        @Override
        public void onClick(View v) {
            // Does nothing when initPopup has not built the popup yet, and does not reopen a popup
            // that is already showing.
            if (titleView.expandFlag) {
                if (null != titleView.popup) {
                    Calendar now = Calendar.getInstance();
                    Calendar c = Calendar.getInstance();
                    c.set(2013, 6, 1);
                    if (now.getTimeInMillis() < c.getTimeInMillis()) {
                        BamToast.show(R.string.system_time_error);
                    } else if (!titleView.popup.isShowing()) {
                        // The calendar days are refreshed and the current mCalendar is marked as
                        // selected before the popup is shown.
                        titleView.calendarView.updateCalendar();
                        titleView.calendarView.setSelected(titleView.mCalendar);
                        titleView.popup.setAnimationStyle(R.style.Animation_dropdown_Calendar);
                        titleView.stateImage.setImageResource(R.mipmap.ic_dateselection01);
                        // Opens just below the title row, offset by one pixel. The expanded arrow
                        // image set above stays until MDismissListener puts back the collapsed
                        // one.
                        titleView.popup.showAsDropDown(v, 0, 1);
                    }
                }
            } else {
                BamToast.show(R.string.single_screen_mode_switch_on_error);
            }
        }
    }

    class MDismissListener implements PopupWindow.OnDismissListener {
        CalendarTitleView owner;

        MDismissListener(CalendarTitleView owner) {
            this.owner = owner;
        }

        @Override
        public void onDismiss() {
            // Runs on every dismissal, whether from a picked day or any other close, so the arrow
            // always returns to the collapsed image.
            owner.stateImage.setImageResource(R.mipmap.ic_dateselection);
        }
    }

}
