/*
 * Binds the views of the EditFenceActivity layout to that activity's fields and wires the save
 * button to saveSafeZone, then clears those references again in unbind. The one-argument
 * constructor searches from the window's decor view. The two-argument constructor looks up each
 * required view by id and casts it, and throws if a view is missing or has the wrong type. The
 * save button's view is also kept here, so that unbind can detach its click listener after the
 * activity's fields are cleared.
 */
package com.fenrozo.babywatch2.activity.home.safezone;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenrozo.babywatch2.R;

public class EditFenceActivity_ViewBinding implements Unbinder {
  private EditFenceActivity target;

  /**
   * Kept only so unbind can remove the click listener, because the activity's btSaveSafeZone field
   * is nulled first.
   */
  private View viewSaveSafeZone;

  @UiThread
  public EditFenceActivity_ViewBinding(EditFenceActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EditFenceActivity_ViewBinding(final EditFenceActivity target, View source) {
    this.target = target;

    View view;
    target.etFenceName = Utils.findRequiredViewAsType(source, R.id.et_fence_name, "field 'etFenceName'", EditText.class);
    target.etFenceLocation = Utils.findRequiredViewAsType(source, R.id.et_fence_location, "field 'etFenceLocation'", EditText.class);
    target.mSeekBar = Utils.findRequiredViewAsType(source, R.id.seekbar, "field 'mSeekBar'", SeekBar.class);
    // One lookup serves both the field and the click handler, so the message names both in case
    // the view is missing.
    view = Utils.findRequiredView(source, R.id.bt_save_safe_zone, "field 'btSaveSafeZone' and method 'saveSafeZone'");
    target.btSaveSafeZone = Utils.castView(view, R.id.bt_save_safe_zone, "field 'btSaveSafeZone'", Button.class);
    viewSaveSafeZone = view;
    // The debouncing listener drops a second tap that arrives before the first click is finished,
    // so saveSafeZone is not called twice by one quick double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.saveSafeZone();
      }
    });
    target.zoomArea = Utils.findRequiredViewAsType(source, R.id.zoom_area, "field 'zoomArea'", LinearLayout.class);
    target.searchView = Utils.findRequiredViewAsType(source, R.id.fl_search_view, "field 'searchView'", FrameLayout.class);
    target.searchList = Utils.findRequiredViewAsType(source, R.id.search_list, "field 'searchList'", ListView.class);
    target.searchLoad = Utils.findRequiredViewAsType(source, R.id.search_loading, "field 'searchLoad'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EditFenceActivity target = this.target;
    // target is nulled before anything else, so a second unbind call fails here instead of
    // touching fields that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etFenceName = null;
    target.etFenceLocation = null;
    target.mSeekBar = null;
    target.btSaveSafeZone = null;
    target.zoomArea = null;
    target.searchView = null;
    target.searchList = null;
    target.searchLoad = null;

    viewSaveSafeZone.setOnClickListener(null);
    viewSaveSafeZone = null;
  }
}
