package com.fenrozo.babywatch2.tab;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenrozo.babywatch2.R;

public class TabInteractionFragment_ViewBinding implements Unbinder {
  private TabInteractionFragment target;

  private View view2131690065;

  @UiThread
  public TabInteractionFragment_ViewBinding(final TabInteractionFragment target, View source) {
    this.target = target;

    View view;
    target.mRefresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'mRefresh'", SwipeRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_not_network, "field 'tvNotNetwork' and method 'notNetwork'");
    target.tvNotNetwork = Utils.castView(view, R.id.tv_not_network, "field 'tvNotNetwork'", TextView.class);
    view2131690065 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.notNetwork();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TabInteractionFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRefresh = null;
    target.recyclerView = null;
    target.tvNotNetwork = null;

    view2131690065.setOnClickListener(null);
    view2131690065 = null;
  }
}
