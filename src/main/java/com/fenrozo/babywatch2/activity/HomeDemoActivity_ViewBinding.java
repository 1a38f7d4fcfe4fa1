/*
 * Binds HomeDemoActivity's tvUserInfo field and its btnBackMainPage click method to views found
 * under a source view, and clears both in unbind. The one-argument constructor uses the window's
 * decor view as the source.
 */
package com.fenrozo.babywatch2.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenrozo.babywatch2.R;

public class HomeDemoActivity_ViewBinding implements Unbinder {
  private HomeDemoActivity target;

  /**
   * This view is kept only so that unbind can detach its click listener.
   */
  private View view2131689683;

  @UiThread
  public HomeDemoActivity_ViewBinding(HomeDemoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HomeDemoActivity_ViewBinding(final HomeDemoActivity target, View source) {
    this.target = target;

    View view;
    target.tvUserInfo = Utils.findRequiredViewAsType(source, R.id.tv_user_info, "field 'tvUserInfo'", TextView.class);
    // The lookup fails, naming the quoted method, if the button id is missing.
    view = Utils.findRequiredView(source, R.id.btn_back_main_page, "method 'btnBackMainPage'");
    view2131689683 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnBackMainPage();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeDemoActivity target = this.target;
    // Calling unbind twice throws, because the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvUserInfo = null;

    view2131689683.setOnClickListener(null);
    view2131689683 = null;
  }
}
