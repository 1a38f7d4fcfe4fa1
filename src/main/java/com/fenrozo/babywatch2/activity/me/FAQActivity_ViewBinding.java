/*
 * ButterKnife Unbinder for FAQActivity. It fills the web view, progress bar and reload-text fields
 * from the source tree, and it routes debounced taps on the reload text to reLoad. unbind clears
 * the three fields and removes that listener.
 */
package com.fenrozo.babywatch2.activity.me;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenrozo.babywatch2.R;

public class FAQActivity_ViewBinding implements Unbinder {
  private FAQActivity target;

  /**
   * Kept only so that unbind can take the click listener off the reload view.
   */
  private View view2131689712;

  @UiThread
  public FAQActivity_ViewBinding(FAQActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FAQActivity_ViewBinding(final FAQActivity target, View source) {
    this.target = target;

    View view;
    target.webNews = Utils.findRequiredViewAsType(source, R.id.webnews, "field 'webNews'", WebView.class);
    target.pb = Utils.findRequiredViewAsType(source, R.id.pb, "field 'pb'", ProgressBar.class);
    // If tv_re_load is missing, this throws, and the description names both the field and the
    // method bound to it.
    view = Utils.findRequiredView(source, R.id.tv_re_load, "field 'tvReLoad' and method 'reLoad'");
    target.tvReLoad = Utils.castView(view, R.id.tv_re_load, "field 'tvReLoad'", TextView.class);
    view2131689712 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.reLoad();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FAQActivity target = this.target;
    // A second unbind throws here because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webNews = null;
    target.pb = null;
    target.tvReLoad = null;

    view2131689712.setOnClickListener(null);
    view2131689712 = null;
  }
}
