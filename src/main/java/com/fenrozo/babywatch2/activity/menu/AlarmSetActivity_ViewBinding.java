/*
 * Connects AlarmSetActivity's view fields to views in its layout with Butter Knife and clears them
 * again in unbind. Each of the nineteen fields is looked up by id through
 * Utils.findRequiredViewAsType, which fails with an error naming the field when the view is
 * missing or of another type. unbind sets every field to null and may run only once per binding.
 */
package com.fenrozo.babywatch2.activity.menu;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenrozo.babywatch2.R;

public class AlarmSetActivity_ViewBinding implements Unbinder {
  /**
   * Non-null while the bindings are active; unbind sets it to null, which is how a second unbind
   * is detected.
   */
  private AlarmSetActivity target;

  /**
   * Uses the activity window's decor view as the root to search, so the activity's content must
   * already be set.
   */
  @UiThread
  public AlarmSetActivity_ViewBinding(AlarmSetActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AlarmSetActivity_ViewBinding(AlarmSetActivity target, View source) {
    this.target = target;

    // The quoted text only names the field in the error raised when the lookup fails.
    target.lvAlarmlist = Utils.findRequiredViewAsType(source, R.id.lv_alarmlist, "field 'lvAlarmlist'", ListView.class);
    target.llEditAlarmView = Utils.findRequiredViewAsType(source, R.id.ll_edit_alarm_view, "field 'llEditAlarmView'", LinearLayout.class);
    target.ivAddmore = Utils.findRequiredViewAsType(source, R.id.iv_addmore, "field 'ivAddmore'", ImageView.class);
    target.iv_bell_defalut = Utils.findRequiredViewAsType(source, R.id.iv_bell_defalut, "field 'iv_bell_defalut'", ImageView.class);
    target.iv_bell_dongdong = Utils.findRequiredViewAsType(source, R.id.iv_bell_dongdong, "field 'iv_bell_dongdong'", ImageView.class);
    target.iv_bell_shuipao = Utils.findRequiredViewAsType(source, R.id.iv_bell_shuipao, "field 'iv_bell_shuipao'", ImageView.class);
    target.iv_bell_yuying = Utils.findRequiredViewAsType(source, R.id.iv_bell_yuying, "field 'iv_bell_yuying'", ImageView.class);
    target.tv_bell_defalut = Utils.findRequiredViewAsType(source, R.id.tv_bell_defalut, "field 'tv_bell_defalut'", TextView.class);
    target.tv_bell_dongdong = Utils.findRequiredViewAsType(source, R.id.tv_bell_dongdong, "field 'tv_bell_dongdong'", TextView.class);
    target.tv_bell_shuipao = Utils.findRequiredViewAsType(source, R.id.tv_bell_shuipao, "field 'tv_bell_shuipao'", TextView.class);
    target.tv_bell_yuying = Utils.findRequiredViewAsType(source, R.id.tv_bell_yuying, "field 'tv_bell_yuying'", TextView.class);
    // The seven weekday buttons are bound as Button, so their views must be Button instances or
    // subclasses.
    target.ib_mon = Utils.findRequiredViewAsType(source, R.id.ib_mon, "field 'ib_mon'", Button.class);
    target.ib_tue = Utils.findRequiredViewAsType(source, R.id.ib_tue, "field 'ib_tue'", Button.class);
    target.ib_wed = Utils.findRequiredViewAsType(source, R.id.ib_wed, "field 'ib_wed'", Button.class);
    target.ib_thur = Utils.findRequiredViewAsType(source, R.id.ib_thur, "field 'ib_thur'", Button.class);
    target.ib_fri = Utils.findRequiredViewAsType(source, R.id.ib_fri, "field 'ib_fri'", Button.class);
    target.ib_sat = Utils.findRequiredViewAsType(source, R.id.ib_sat, "field 'ib_sat'", Button.class);
    target.ib_sun = Utils.findRequiredViewAsType(source, R.id.ib_sun, "field 'ib_sun'", Button.class);
    target.et_name = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'et_name'", EditText.class);
  }

  /**
   * CallSuper requires any overriding unbind to call this one.
   */
  @Override
  @CallSuper
  public void unbind() {
    AlarmSetActivity target = this.target;
    // A second call, after target was cleared, throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to its views once unbound.
    target.lvAlarmlist = null;
    target.llEditAlarmView = null;
    target.ivAddmore = null;
    target.iv_bell_defalut = null;
    target.iv_bell_dongdong = null;
    target.iv_bell_shuipao = null;
    target.iv_bell_yuying = null;
    target.tv_bell_defalut = null;
    target.tv_bell_dongdong = null;
    target.tv_bell_shuipao = null;
    target.tv_bell_yuying = null;
    target.ib_mon = null;
    target.ib_tue = null;
    target.ib_wed = null;
    target.ib_thur = null;
    target.ib_fri = null;
    target.ib_sat = null;
    target.ib_sun = null;
    target.et_name = null;
  }
}
