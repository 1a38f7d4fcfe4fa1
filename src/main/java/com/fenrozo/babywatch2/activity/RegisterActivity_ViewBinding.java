/*
 * ButterKnife Unbinder for RegisterActivity. The constructor finds each required view in the
 * source tree, assigns the activity's fields and attaches debounced click listeners that call the
 * activity's handlers. unbind clears those fields and listeners again. The one-argument
 * constructor binds against the window's decor view, so it must run after the activity's content
 * has been set.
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
import com.fenrozo.babywatch2.view.VerificationCodeView;

public class RegisterActivity_ViewBinding implements Unbinder {
  /**
   * This is null after unbind, so a second unbind throws.
   */
  private RegisterActivity target;

  /**
   * Each of these view fields keeps a clickable view so that unbind can detach its listener later.
   */
  private View view2131689665;

  private View view2131689667;

  private View view2131689670;

  private View view2131689672;

  @UiThread
  public RegisterActivity_ViewBinding(RegisterActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RegisterActivity_ViewBinding(final RegisterActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing, and the description string names the field and
    // the method in that error.
    view = Utils.findRequiredView(source, R.id.net_net_verifycodeview, "field 'mVerifycodeview' and method 'onRefreshVerifyCodeClick'");
    // The verification-code view is both a field and a click target; a click calls
    // onRefreshVerifyCodeClick.
    target.mVerifycodeview = Utils.castView(view, R.id.net_net_verifycodeview, "field 'mVerifycodeview'", VerificationCodeView.class);
    view2131689670 = view;
    // DebouncingOnClickListener drops clicks that arrive in a burst, so one tap runs the handler
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRefreshVerifyCodeClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_get_verifycode, "field 'btnGetVerifyCode' and method 'getVerifyCode'");
    target.btnGetVerifyCode = Utils.castView(view, R.id.btn_get_verifycode, "field 'btnGetVerifyCode'", Button.class);
    view2131689667 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.getVerifyCode();
      }
    });
    target.etMobile = Utils.findRequiredViewAsType(source, R.id.et_mobile, "field 'etMobile'", EditText.class);
    target.etVerifyCode = Utils.findRequiredViewAsType(source, R.id.et_verifycode, "field 'etVerifyCode'", EditText.class);
    target.etPsd = Utils.findRequiredViewAsType(source, R.id.et_psd, "field 'etPsd'", EditText.class);
    target.countryCode = Utils.findRequiredViewAsType(source, R.id.country_code, "field 'countryCode'", TextView.class);
    // Submit and the area row are bound only for clicks, so they have no field on the activity.
    view = Utils.findRequiredView(source, R.id.btn_submit, "method 'register'");
    view2131689672 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.register();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_sel_area, "method 'countryCode'");
    view2131689665 = view;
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
    RegisterActivity target = this.target;
    // Clearing target first makes a repeated unbind fail at once instead of touching the activity
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mVerifycodeview = null;
    target.btnGetVerifyCode = null;
    target.etMobile = null;
    target.etVerifyCode = null;
    target.etPsd = null;
    target.countryCode = null;

    // The listeners are removed so the views no longer reach the activity through them.
    view2131689670.setOnClickListener(null);
    view2131689670 = null;
    view2131689667.setOnClickListener(null);
    view2131689667 = null;
    view2131689672.setOnClickListener(null);
    view2131689672 = null;
    view2131689665.setOnClickListener(null);
    view2131689665 = null;
  }
}
