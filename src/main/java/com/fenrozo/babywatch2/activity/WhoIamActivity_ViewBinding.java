/*
 * Injects the grid view into WhoIamActivity and clears it again in unbind. There are no click
 * bindings here, because the activity sets up item clicks itself.
 */
package com.fenrozo.babywatch2.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.GridView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenrozo.babywatch2.R;

public class WhoIamActivity_ViewBinding implements Unbinder {
    private WhoIamActivity target;

    @UiThread
    public WhoIamActivity_ViewBinding(WhoIamActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public WhoIamActivity_ViewBinding(WhoIamActivity target, View source) {
        this.target = target;

        target.gvWhoiam = Utils.findRequiredViewAsType(source, R.id.gv_whoiam, "field 'gvWhoiam'", GridView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        WhoIamActivity target = this.target;
        // A second unbind throws, because target is nulled before the grid field is cleared.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.gvWhoiam = null;
    }
}
