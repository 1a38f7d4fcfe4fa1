/*
 * Connects WXLoginActivity's two click targets to wxLogin and phoneLogin through debounced
 * listeners, and detaches them in unbind. No fields are injected, so only the two listener views
 * are kept for later cleanup.
 */
package com.fenrozo.babywatch2.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenrozo.babywatch2.R;

public class WXLoginActivity_ViewBinding implements Unbinder {

    private WXLoginActivity target;
    private View wxLoginView;
    private View phoneLoginView;

    /**
     * Uses the window's decor view as the search root when only the activity is given.
     */
    @UiThread
    public WXLoginActivity_ViewBinding(WXLoginActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * findRequiredView fails if either id is missing from source; the string names the target
     * method in that failure.
     */
    @UiThread
    public WXLoginActivity_ViewBinding(final WXLoginActivity target, View source) {
        this.target = target;

        wxLoginView = Utils.findRequiredView(source, R.id.ll_wx_login, "method 'wxLogin'");
        wxLoginView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.wxLogin();
            }
        });

        phoneLoginView = Utils.findRequiredView(source, R.id.iv_phone_login, "method 'phoneLogin'");
        phoneLoginView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.phoneLogin();
            }
        });

    }

    /**
     * A second call throws because target is already null. After the check, both listeners are
     * removed and the view references dropped.
     */
    @CallSuper
    @Override
    public void unbind() {
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target = null;

        wxLoginView.setOnClickListener(null);
        wxLoginView = null;
        phoneLoginView.setOnClickListener(null);
        phoneLoginView = null;

    }
}
