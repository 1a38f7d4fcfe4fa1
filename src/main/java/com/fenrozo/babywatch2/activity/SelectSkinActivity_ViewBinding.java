/*
 * Wires SelectSkinActivity's views by id. Three indicator fields are assigned, and three clickable
 * views get debounced listeners that call the matching skin method. unbind reverses this by
 * clearing the fields and listeners, and it may run only once per binding.
 */
package com.fenrozo.babywatch2.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenrozo.babywatch2.R;

public class SelectSkinActivity_ViewBinding implements Unbinder {
    private SelectSkinActivity target;

    private View skinDefalutView;
    private View skinChildView;
    private View skinOldManView;

    /**
     * With no source view given, the window's decor view becomes the search root.
     */
    @UiThread
    public SelectSkinActivity_ViewBinding(SelectSkinActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * findRequiredView fails when an id is absent from source; the string names the field or
     * method in that failure.
     */
    @UiThread
    public SelectSkinActivity_ViewBinding(final SelectSkinActivity target, View source) {
        this.target = target;

        target.skinModeDefalut = Utils.findRequiredView(source, R.id.skin_mode_defalut, "field 'skinModeDefalut'");
        target.skinModeChild = Utils.findRequiredView(source, R.id.skin_mode_child, "field 'skinModeChild'");
        target.skinModeOldman = Utils.findRequiredView(source, R.id.skin_mode_oldman, "field 'skinModeOldman'");

        skinDefalutView = Utils.findRequiredView(source, R.id.skin_defalut, "method 'skinDefalut'");
        // DebouncingOnClickListener ignores a click that follows another too closely, so a quick
        // double tap runs the skin method once.
        skinDefalutView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.skinDefalut();
            }
        });

        skinChildView = Utils.findRequiredView(source, R.id.skin_child, "method 'skinChild'");
        skinChildView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.skinChild();
            }
        });

        skinOldManView = Utils.findRequiredView(source, R.id.skin_oldman, "method 'skinOldMan'");
        skinOldManView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.skinOldMan();
            }
        });
    }

    /**
     * Clearing target first makes a second call throw. Removing the listeners stops the views from
     * keeping the activity reachable through them.
     */
    @CallSuper
    @Override
    public void unbind() {
        SelectSkinActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.skinModeDefalut = null;
        target.skinModeChild = null;
        target.skinModeOldman = null;

        skinDefalutView.setOnClickListener(null);
        skinDefalutView = null;
        skinChildView.setOnClickListener(null);
        skinChildView = null;
        skinOldManView.setOnClickListener(null);
        skinOldManView = null;
    }
}
