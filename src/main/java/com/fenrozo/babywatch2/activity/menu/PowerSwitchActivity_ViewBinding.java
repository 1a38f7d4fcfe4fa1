/*
 * Connects PowerSwitchActivity to its layout with Butter Knife. Two time labels, a title label and
 * a main layout are looked up and stored in the activity. Four clickable views get debounced
 * listeners that call watchBootTime, watchShutdownTime, cancel and ok. Only the clickable views
 * are kept in this object, so unbind can remove their listeners; unbind also nulls the activity's
 * four fields and throws if called twice.
 */
package com.fenrozo.babywatch2.activity.menu;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenrozo.babywatch2.R;

public class PowerSwitchActivity_ViewBinding implements Unbinder {
  private PowerSwitchActivity target;

  private View openLayoutOneView;

  private View closeLayoutOneView;

  private View tvCancelView;

  private View tvOkView;

  @UiThread
  public PowerSwitchActivity_ViewBinding(PowerSwitchActivity target) {
    // Searches the window's decor view, so every id must be present once the activity's content is
    // set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PowerSwitchActivity_ViewBinding(final PowerSwitchActivity target, View source) {
    this.target = target;

    // A missing id, or a view that is not a TextView, throws here and names the quoted field.
    target.timer_time_open = Utils.findRequiredViewAsType(source, R.id.timer_time_open, "field 'timer_time_open'", TextView.class);
    target.timer_time_close = Utils.findRequiredViewAsType(source, R.id.timer_time_close, "field 'timer_time_close'", TextView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.llMainSetView = Utils.findRequiredViewAsType(source, R.id.ll_main_set_view, "field 'llMainSetView'", LinearLayout.class);
    // openLayout_one and closeLayout_one have no activity field; they are looked up only to route
    // clicks.
    View view = Utils.findRequiredView(source, R.id.openLayout_one, "method 'watchBootTime'");
    openLayoutOneView = view;
    // The debounced listener ignores a second click that arrives before the first is handled, so a
    // double tap calls watchBootTime once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.watchBootTime();
      }
    });
    view = Utils.findRequiredView(source, R.id.closeLayout_one, "method 'watchShutdownTime'");
    closeLayoutOneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.watchShutdownTime();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'cancel'");
    tvCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancel();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_ok, "method 'ok'");
    tvOkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ok();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PowerSwitchActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before resetting the fields makes a repeated unbind fail at the null check
    // above.
    this.target = null;

    target.timer_time_open = null;
    target.timer_time_close = null;
    target.tv_title = null;
    target.llMainSetView = null;

    // Removing the listeners drops their captured reference to the activity.
    openLayoutOneView.setOnClickListener(null);
    openLayoutOneView = null;
    closeLayoutOneView.setOnClickListener(null);
    closeLayoutOneView = null;
    tvCancelView.setOnClickListener(null);
    tvCancelView = null;
    tvOkView.setOnClickListener(null);
    tvOkView = null;
  }
}
