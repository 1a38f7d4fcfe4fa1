/*
 * Binds HistoryTrackActivity's views. It looks up the calendar container and wires the next-day
 * and previous-day buttons to nextDay and preDay through debouncing click listeners. unbind
 * removes these links.
 */
package com.fenrozo.babywatch2.activity.home.historytrace;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenrozo.babywatch2.R;

public class HistoryTrackActivity_ViewBinding implements Unbinder {
  private HistoryTrackActivity target;

  private View nextDayView;
  private View preDayView;

  @UiThread
  public HistoryTrackActivity_ViewBinding(HistoryTrackActivity target) {
    // Uses the window's decor view as the root in which the ids are looked up.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HistoryTrackActivity_ViewBinding(final HistoryTrackActivity target, View source) {
    this.target = target;

    // The required lookups fail with an exception when a view id is absent from source.
    target.rlCalendar = Utils.findRequiredViewAsType(source, R.id.rl_calendar, "field 'rlCalendar'", RelativeLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.tv_next_day, "method 'nextDay'");
    nextDayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.nextDay();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_pre_day, "method 'preDay'");
    preDayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.preDay();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HistoryTrackActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlCalendar = null;

    nextDayView.setOnClickListener(null);
    nextDayView = null;
    preDayView.setOnClickListener(null);
    preDayView = null;
  }
}
