/*
 * Connects ForgetPsdActivity's annotated fields and click methods to views found under a source
 * view, and undoes this in unbind. The constructor looks up each required id, casts it to the
 * field's type, and attaches debouncing click listeners that call the activity's package-private
 * methods. unbind nulls the fields and detaches those listeners. ButterKnife.bind(this, view) in
 * the activity reaches the two-argument constructor with the inflated layout as its source.
 */
package com.fenrozo.babywatch2.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenrozo.babywatch2.R;

public class ForgetPsdActivity_ViewBinding implements Unbinder {
  private ForgetPsdActivity target;

  /**
   * These views are kept only so that unbind can remove their click listeners.
   */
  private View view2131689674;
  private View view2131689677;
  private View view2131689671;

  @UiThread
  public ForgetPsdActivity_ViewBinding(ForgetPsdActivity target) {
    // When no source view is given, the binding uses the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ForgetPsdActivity_ViewBinding(final ForgetPsdActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails, naming the quoted field, if the id is missing or the view has
    // another type.
    target.countryCode = Utils.findRequiredViewAsType(source, R.id.country_code, "field 'countryCode'", TextView.class);
    target.etMobile = Utils.findRequiredViewAsType(source, R.id.et_mobile, "field 'etMobile'", EditText.class);
    target.etVerifyCode = Utils.findRequiredViewAsType(source, R.id.et_verifycode, "field 'etVerifyCode'", EditText.class);
    target.etPsd = Utils.findRequiredViewAsType(source, R.id.et_psd, "field 'etPsd'", EditText.class);
    // This button is both a field and a click target, so it is found once and then cast.
    view = Utils.findRequiredView(source, R.id.btn_get_verifycode, "field 'btnGetVerifyCode' and method 'getVerifyCode'");
    target.btnGetVerifyCode = Utils.castView(view, R.id.btn_get_verifycode, "field 'btnGetVerifyCode'", Button.class);
    view2131689674 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.getVerifyCode();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_next_step, "method 'resetPsd'");
    view2131689677 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.resetPsd();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_select_area_code, "method 'countryCode'");
    view2131689671 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.countryCode();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ForgetPsdActivity target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.countryCode = null;
    target.etMobile = null;
    target.etVerifyCode = null;
    target.etPsd = null;
    target.btnGetVerifyCode = null;

    // Detaching the listeners drops the anonymous classes' references to the activity.
    view2131689674.setOnClickListener(null);
    view2131689674 = null;
    view2131689677.setOnClickListener(null);
    view2131689677 = null;
    view2131689671.setOnClickListener(null);
    view2131689671 = null;
  }
}
