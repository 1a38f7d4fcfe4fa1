/*
 * Fills SoundVibrationActivity's eight checkmark ImageViews and two SwitchButtons by looking up
 * their IDs under a source view, and clears them again in unbind. No listeners are attached here,
 * because the activity sets the switch and row listeners itself in initView. Each lookup throws if
 * an ID is missing or the view has another type, so the layout must contain all ten views. unbind
 * may be called once; a second call throws IllegalStateException.
 */
package com.fenrozo.babywatch2.activity.me;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenrozo.babywatch2.R;
import com.fenrozo.babywatch2.view.SwitchButton;

public class SoundVibrationActivity_ViewBinding implements Unbinder {
  private SoundVibrationActivity target;

  @UiThread
  public SoundVibrationActivity_ViewBinding(SoundVibrationActivity target) {
    // Without a source view, lookups start at the window's decor view, which needs the content
    // already set on the window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SoundVibrationActivity_ViewBinding(SoundVibrationActivity target, View source) {
    this.target = target;

    // The quoted field name in each call is used only in the exception text raised when a lookup
    // fails.
    target.iv_msg_bell_defalut = Utils.findRequiredViewAsType(source, R.id.iv_msg_bell_defalut, "field 'iv_msg_bell_defalut'", ImageView.class);
    target.iv_msg_bell_dongdong = Utils.findRequiredViewAsType(source, R.id.iv_msg_bell_dongdong, "field 'iv_msg_bell_dongdong'", ImageView.class);
    target.iv_msg_bell_shuipao = Utils.findRequiredViewAsType(source, R.id.iv_msg_bell_shuipao, "field 'iv_msg_bell_shuipao'", ImageView.class);
    target.iv_msg_bell_yuying = Utils.findRequiredViewAsType(source, R.id.iv_msg_bell_yuying, "field 'iv_msg_bell_yuying'", ImageView.class);
    target.iv_sos_bell_defalut = Utils.findRequiredViewAsType(source, R.id.iv_sos_bell_defalut, "field 'iv_sos_bell_defalut'", ImageView.class);
    target.iv_sos_bell_car = Utils.findRequiredViewAsType(source, R.id.iv_sos_bell_car, "field 'iv_sos_bell_car'", ImageView.class);
    target.iv_sos_bell_electric = Utils.findRequiredViewAsType(source, R.id.iv_sos_bell_electric, "field 'iv_sos_bell_electric'", ImageView.class);
    target.iv_sos_bell_train = Utils.findRequiredViewAsType(source, R.id.iv_sos_bell_train, "field 'iv_sos_bell_train'", ImageView.class);
    target.tooggle_msg_vibration = Utils.findRequiredViewAsType(source, R.id.tooggle_msg_vibration, "field 'tooggle_msg_vibration'", SwitchButton.class);
    target.tooggle_msg_sound = Utils.findRequiredViewAsType(source, R.id.tooggle_msg_sound, "field 'tooggle_msg_sound'", SwitchButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SoundVibrationActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes a repeated unbind fail fast on the null check above.
    this.target = null;

    // Nulling the fields drops the activity's references to the view tree, so those views are not
    // held after unbinding.
    target.iv_msg_bell_defalut = null;
    target.iv_msg_bell_dongdong = null;
    target.iv_msg_bell_shuipao = null;
    target.iv_msg_bell_yuying = null;
    target.iv_sos_bell_defalut = null;
    target.iv_sos_bell_car = null;
    target.iv_sos_bell_electric = null;
    target.iv_sos_bell_train = null;
    target.tooggle_msg_vibration = null;
    target.tooggle_msg_sound = null;
  }
}
