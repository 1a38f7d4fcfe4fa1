/*
 * Connects LocationModeActivity to its layout with Butter Knife. The three mode images are looked
 * up and stored in the activity's fields. The three surrounding rows get debounced click listeners
 * that call modeSmart, modeManual and modeUrgent. The rows are kept here so unbind can detach
 * their listeners; unbind then nulls the activity's fields and may run only once.
 */
package com.fenrozo.babywatch2.activity.menu;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenrozo.babywatch2.R;

public class LocationModeActivity_ViewBinding implements Unbinder {
  private LocationModeActivity target;

  private View llModeSmartView;

  private View llModeManualView;

  private View llModeUrgentView;

  @UiThread
  public LocationModeActivity_ViewBinding(LocationModeActivity target) {
    // Searches the window's decor view, so the activity's content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LocationModeActivity_ViewBinding(final LocationModeActivity target, View source) {
    this.target = target;

    // Each required lookup throws if its id is missing or is not an ImageView, so the failure
    // comes at bind time.
    target.modeSmart = Utils.findRequiredViewAsType(source, R.id.ib_mode_smart, "field 'modeSmart'", ImageView.class);
    target.modeManual = Utils.findRequiredViewAsType(source, R.id.ib_mode_manual, "field 'modeManual'", ImageView.class);
    target.modeUrgent = Utils.findRequiredViewAsType(source, R.id.ib_mode_urgent, "field 'modeUrgent'", ImageView.class);
    // Clicks are bound to the row containers, not the images, so the whole row is the tap target.
    View view = Utils.findRequiredView(source, R.id.ll_mode_smart, "method 'modeSmart'");
    llModeSmartView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.modeSmart();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_mode_manual, "method 'modeManual'");
    llModeManualView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.modeManual();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_mode_urgent, "method 'modeUrgent'");
    llModeUrgentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.modeUrgent();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LocationModeActivity target = this.target;
    // target doubles as the bound flag: it is cleared right after the check, so a second call
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.modeSmart = null;
    target.modeManual = null;
    target.modeUrgent = null;

    // Detaching listeners drops their captured reference to the activity.
    llModeSmartView.setOnClickListener(null);
    llModeSmartView = null;
    llModeManualView.setOnClickListener(null);
    llModeManualView = null;
    llModeUrgentView.setOnClickListener(null);
    llModeUrgentView = null;
  }
}
