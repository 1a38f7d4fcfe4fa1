/*
 * Finds the fence list and the switch in the FenceListActivity layout, assigns them to the
 * activity's fields, and routes clicks on the add button to addMore through a debouncing listener.
 * The add button is not stored on the activity, so this binding keeps it in order to remove the
 * listener in unbind. unbind clears the fields and throws if it is called a second time.
 */
package com.fenrozo.babywatch2.activity.home.safezone;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenrozo.babywatch2.R;
import com.fenrozo.babywatch2.view.SwitchButton;

public class FenceListActivity_ViewBinding implements Unbinder {
  private FenceListActivity target;

  private View viewAddMore;

  @UiThread
  public FenceListActivity_ViewBinding(FenceListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FenceListActivity_ViewBinding(final FenceListActivity target, View source) {
    this.target = target;

    View view;
    target.lvFences = Utils.findRequiredViewAsType(source, R.id.lv_fences, "field 'lvFences'", ListView.class);
    target.tooggle = Utils.findRequiredViewAsType(source, R.id.tooggle, "field 'tooggle'", SwitchButton.class);
    // Only the click handler needs this view, so the missing-view message names just the method.
    view = Utils.findRequiredView(source, R.id.iv_addmore, "method 'addMore'");
    viewAddMore = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addMore();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FenceListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lvFences = null;
    target.tooggle = null;

    viewAddMore.setOnClickListener(null);
    viewAddMore = null;
  }
}
