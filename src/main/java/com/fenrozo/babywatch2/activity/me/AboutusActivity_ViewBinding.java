/*
 * Wires AboutusActivity's fields and handlers to views found by ID under a source view, and undoes
 * that wiring in unbind. The constructor stores the two TextViews into the activity. It attaches a
 * debounced click handler to the version view, and both a debounced click handler and a long-click
 * handler to the share button. It keeps the two clickable views so unbind can detach their
 * listeners; unbind may run once, and a second call throws IllegalStateException.
 */
package com.fenrozo.babywatch2.activity.me;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenrozo.babywatch2.R;

public class AboutusActivity_ViewBinding implements Unbinder {
  private AboutusActivity target;

  private View versionView;
  private View shareFriendView;

  @UiThread
  public AboutusActivity_ViewBinding(AboutusActivity target) {
    // With no source view given, lookup starts at the window's decor view, so the layout must
    // already be attached to the window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AboutusActivity_ViewBinding(final AboutusActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the ID is absent or the view has another type, naming the
    // field in its message.
    target.appName = Utils.findRequiredViewAsType(source, R.id.tv_app_name, "field 'appName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_version, "field 'version' and method 'version'");
    target.version = Utils.castView(view, R.id.tv_version, "field 'version'", TextView.class);
    versionView = view;
    // DebouncingOnClickListener drops a second click that arrives before the first has been
    // handled, so quick repeated taps call version only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.version();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_share_friend, "method 'shareFriend' and method 'enterTestActivity'");
    shareFriendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.shareFriend();
      }
    });
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        return target.enterTestActivity();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AboutusActivity target = this.target;
    // The target is nulled before anything else, so any later call fails on this check instead of
    // touching released views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.appName = null;
    target.version = null;

    versionView.setOnClickListener(null);
    versionView = null;
    shareFriendView.setOnClickListener(null);
    shareFriendView.setOnLongClickListener(null);
    shareFriendView = null;
  }
}
