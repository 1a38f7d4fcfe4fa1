/*
 * Finds the route screen's three buttons and its map view by id under a root view and assigns them
 * to the activity's package-visible fields. unbind sets those fields back to null. The
 * one-argument constructor uses the activity window's decor view as the root.
 */
package com.fenrozo.babywatch2.activity.home.navi;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.amap.api.maps.MapView;
import com.fenrozo.babywatch2.R;

public class SimpleNaviRouteActivity_ViewBinding implements Unbinder {
  private SimpleNaviRouteActivity target;

  @UiThread
  public SimpleNaviRouteActivity_ViewBinding(SimpleNaviRouteActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SimpleNaviRouteActivity_ViewBinding(SimpleNaviRouteActivity target, View source) {
    this.target = target;

    // Each lookup fails, citing the quoted field name, if the id is missing or the view has a
    // different type.
    target.mDriveRouteButton = Utils.findRequiredViewAsType(source, R.id.car_navi_route, "field 'mDriveRouteButton'", Button.class);
    target.mDriveNaviButton = Utils.findRequiredViewAsType(source, R.id.navi_navi, "field 'mDriveNaviButton'", Button.class);
    target.mFootRouteButton = Utils.findRequiredViewAsType(source, R.id.foot_navi_route, "field 'mFootRouteButton'", Button.class);
    target.mMapView = Utils.findRequiredViewAsType(source, R.id.simple_route_map, "field 'mMapView'", MapView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SimpleNaviRouteActivity target = this.target;
    // A second call to unbind throws, because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDriveRouteButton = null;
    target.mDriveNaviButton = null;
    target.mFootRouteButton = null;
    target.mMapView = null;
  }
}
