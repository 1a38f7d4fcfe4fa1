/*
 * Connects UserInfoActivity's fields and click handlers to views inside source. Five views are
 * bound only as fields, the number and password rows serve as both fields and click targets, and
 * the avatar, nickname and user-id rows are bound only as click targets. Each click goes through a
 * DebouncingOnClickListener that calls the matching activity method. The clickable views are kept
 * so unbind can remove their listeners.
 */
package com.fenrozo.babywatch2.activity.me;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenrozo.babywatch2.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class UserInfoActivity_ViewBinding implements Unbinder {
  private UserInfoActivity target;

  private View rlNumberView;
  private View rlModifyPsdView;
  private View rlAvatarView;
  private View rlNicknameView;
  private View rlUserIdView;

  @UiThread
  public UserInfoActivity_ViewBinding(UserInfoActivity target) {
    // Searches the window's decor view; UserInfoActivity itself binds against its inflated layout
    // through the two-argument form.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserInfoActivity_ViewBinding(final UserInfoActivity target, View source) {
    this.target = target;

    target.avatar = Utils.findRequiredViewAsType(source, R.id.tv_avatar, "field 'avatar'", CircleImageView.class);
    target.nickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'nickname'", TextView.class);
    target.number = Utils.findRequiredViewAsType(source, R.id.tv_number, "field 'number'", TextView.class);
    target.userId = Utils.findRequiredViewAsType(source, R.id.tv_user_id, "field 'userId'", TextView.class);
    View view;
    // The description names the field and method, and is used to report a view missing from the
    // layout.
    view = Utils.findRequiredView(source, R.id.rl_number, "field 'rlNumber' and method 'setNumber'");
    // castView checks that the found view is a RelativeLayout before it is assigned.
    target.rlNumber = Utils.castView(view, R.id.rl_number, "field 'rlNumber'", RelativeLayout.class);
    rlNumberView = view;
    // The debouncing listener collapses rapid repeat taps into a single call of the handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setNumber();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_modify_psd, "field 'rlModifyPsd' and method 'modifyPsd'");
    target.rlModifyPsd = Utils.castView(view, R.id.rl_modify_psd, "field 'rlModifyPsd'", RelativeLayout.class);
    rlModifyPsdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.modifyPsd();
      }
    });
    target.line1 = Utils.findRequiredView(source, R.id.line1, "field 'line1'");
    // No field is kept for the avatar row, only its click handler, so the view is saved here for
    // unbind.
    view = Utils.findRequiredView(source, R.id.rl_avatar, "method 'setAvatar'");
    rlAvatarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setAvatar();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_nickname, "method 'nickname'");
    rlNicknameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.nickname();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_user_id, "method 'userId'");
    rlUserIdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.userId();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UserInfoActivity target = this.target;
    // The first unbind clears target, so a second call throws instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.avatar = null;
    target.nickname = null;
    target.number = null;
    target.userId = null;
    target.rlNumber = null;
    target.rlModifyPsd = null;
    target.line1 = null;

    // The saved views are needed to remove the listeners, because three of these rows have no
    // field in the activity.
    rlNumberView.setOnClickListener(null);
    rlNumberView = null;
    rlModifyPsdView.setOnClickListener(null);
    rlModifyPsdView = null;
    rlAvatarView.setOnClickListener(null);
    rlAvatarView = null;
    rlNicknameView.setOnClickListener(null);
    rlNicknameView = null;
    rlUserIdView.setOnClickListener(null);
    rlUserIdView = null;
  }
}
