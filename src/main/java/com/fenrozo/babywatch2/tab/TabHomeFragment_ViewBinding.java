/*
 * Connects seven popup menu items of TabHomeFragment to the fragment's click handler methods and
 * releases those connections on unbind. The constructor finds each view by id in source, stores it
 * in a field and attaches a debouncing listener that calls the matching fragment method. unbind
 * clears the fragment reference, every listener and every stored view, and may be called only
 * once.
 */
package com.fenrozo.babywatch2.tab;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenrozo.babywatch2.R;

public class TabHomeFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which makes any second unbind call throw.
   */
  private TabHomeFragment target;

  private View actionReportView;
  private View monitorView;
  private View fenceView;
  private View historyTrackView;
  private View routeNavigationView;
  private View bubbleWaterView;
  private View mylocationView;

  @UiThread
  public TabHomeFragment_ViewBinding(final TabHomeFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws an exception naming the method when the id is absent from source, so
    // the popup layout must contain all seven ids.
    view = Utils.findRequiredView(source, R.id.tv_action_report, "method 'actionReport'");
    actionReportView = view;
    // DebouncingOnClickListener ignores further clicks until its reset runs on the main thread, so
    // a rapid double tap runs actionReport only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.actionReport();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_monitor, "method 'monitor'");
    monitorView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.monitor();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_fence, "method 'fence'");
    fenceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.fence();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_history_track, "method 'historyTrack'");
    historyTrackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.historyTrack();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_route_navigation, "method 'routeNavigation'");
    routeNavigationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.routeNavigation();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_bubble_water, "method 'bubbleWater'");
    bubbleWaterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.bubbleWater();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_mylocation, "method 'mylocation'");
    mylocationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.mylocation();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Guards against a second unbind after the fields have already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Removing the listeners stops clicks from reaching the fragment, and nulling the fields drops
    // this object's references to the views.
    actionReportView.setOnClickListener(null);
    actionReportView = null;
    monitorView.setOnClickListener(null);
    monitorView = null;
    fenceView.setOnClickListener(null);
    fenceView = null;
    historyTrackView.setOnClickListener(null);
    historyTrackView = null;
    routeNavigationView.setOnClickListener(null);
    routeNavigationView = null;
    bubbleWaterView.setOnClickListener(null);
    bubbleWaterView = null;
    mylocationView.setOnClickListener(null);
    mylocationView = null;
  }
}
