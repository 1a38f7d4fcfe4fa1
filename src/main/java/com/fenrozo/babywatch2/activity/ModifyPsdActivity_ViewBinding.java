/*
 * Binds ModifyPsdActivity's three password fields and its modifyPsd click method to views found
 * under a source view, and reverses this in unbind. Each lookup fails if the id is missing or the
 * view has the wrong type. The one-argument constructor uses the window's decor view as the
 * source.
 */
package com.fenrozo.babywatch2.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenrozo.babywatch2.R;

public class ModifyPsdActivity_ViewBinding implements Unbinder {
  private ModifyPsdActivity target;

  /**
   * This view is kept only so that unbind can remove the button's listener.
   */
  private View view2131689700;

  @UiThread
  public ModifyPsdActivity_ViewBinding(ModifyPsdActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ModifyPsdActivity_ViewBinding(final ModifyPsdActivity target, View source) {
    this.target = target;

    View view;
    target.oldPsd = Utils.findRequiredViewAsType(source, R.id.et_old_psd, "field 'oldPsd'", EditText.class);
    target.newPsd = Utils.findRequiredViewAsType(source, R.id.et_new_psd, "field 'newPsd'", EditText.class);
    target.confirmNewPsd = Utils.findRequiredViewAsType(source, R.id.et_confirm_new_psd, "field 'confirmNewPsd'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_modify_psd, "method 'modifyPsd'");
    view2131689700 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.modifyPsd();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ModifyPsdActivity target = this.target;
    // A second unbind throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.oldPsd = null;
    target.newPsd = null;
    target.confirmNewPsd = null;

    view2131689700.setOnClickListener(null);
    view2131689700 = null;
  }
}
