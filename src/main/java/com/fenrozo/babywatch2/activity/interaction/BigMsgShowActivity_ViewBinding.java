/*
 * ButterKnife Unbinder for BigMsgShowActivity. The constructor finds the picture view and the
 * message text in the source tree and assigns them to the activity, and unbind sets both fields
 * back to null. There are no click bindings, so unbind has no listeners to remove.
 */
package com.fenrozo.babywatch2.activity.interaction;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenrozo.babywatch2.R;
import com.fenrozo.babywatch2.view.ximageview.XImageView;

public class BigMsgShowActivity_ViewBinding implements Unbinder {
  private BigMsgShowActivity target;

  @UiThread
  public BigMsgShowActivity_ViewBinding(BigMsgShowActivity target) {
    // Binding against the decor view needs the activity's content to be set already.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BigMsgShowActivity_ViewBinding(BigMsgShowActivity target, View source) {
    this.target = target;

    target.ivPic = Utils.findRequiredViewAsType(source, R.id.iv_pic, "field 'ivPic'", XImageView.class);
    target.tvMsg = Utils.findRequiredViewAsType(source, R.id.tv_msg, "field 'tvMsg'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BigMsgShowActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivPic = null;
    target.tvMsg = null;
  }
}
