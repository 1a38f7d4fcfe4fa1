/*
 * Binds a BindCodeActivity to its views. It stores the code input field, and wires the QR button
 * and the bind button to qrcodeBind and bind through click listeners that drop rapid repeat taps.
 * Both button views are kept so unbind can remove their listeners, and unbind throws if it is
 * called twice.
 */
package com.fenrozo.babywatch2.activity.menu;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenrozo.babywatch2.R;

public class BindCodeActivity_ViewBinding implements Unbinder {
  private BindCodeActivity target;

  private View view2131689634;

  private View view2131689636;

  @UiThread
  public BindCodeActivity_ViewBinding(BindCodeActivity target) {
    // Uses the decor view as the search root, so the views must already be attached to the window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BindCodeActivity_ViewBinding(final BindCodeActivity target, View source) {
    this.target = target;

    View view;
    // Throws if et_bind_code is missing or is not an EditText, so layout changes surface at bind
    // time.
    target.etBindCode = Utils.findRequiredViewAsType(source, R.id.et_bind_code, "field 'etBindCode'", EditText.class);
    // The buttons get no activity field. The only reference to each is the private field kept for
    // unbind.
    view = Utils.findRequiredView(source, R.id.ib_qrcode_bind, "method 'qrcodeBind'");
    view2131689634 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.qrcodeBind();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_bind, "method 'bind'");
    view2131689636 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.bind();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BindCodeActivity target = this.target;
    // A second unbind fails here, because target was nulled by the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etBindCode = null;

    // Detaching the listeners drops their captured reference to the activity.
    view2131689634.setOnClickListener(null);
    view2131689634 = null;
    view2131689636.setOnClickListener(null);
    view2131689636 = null;
  }
}
