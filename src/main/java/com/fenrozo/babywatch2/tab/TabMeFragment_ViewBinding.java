/*
 * Connects TabMeFragment's view fields and click handlers to views under a given root. The
 * constructor looks up each required view, assigns five fields on the fragment and gives nine
 * views a DebouncingOnClickListener that calls the matching fragment method. Each clickable view
 * is kept in its own field so unbind can detach it later. unbind works once: it nulls the target
 * first, so a second call throws IllegalStateException, and then clears the fragment's fields,
 * removes every listener and drops the held views.
 */
package com.fenrozo.babywatch2.tab;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenrozo.babywatch2.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class TabMeFragment_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and nulled by unbind; a null value marks the binding as already
     * cleared.
     */
    private TabMeFragment target;

    /**
     * Each of these nine fields holds one clickable view found in the constructor, kept only so
     * unbind can remove its listener and release it.
     */
    private View view2131690081;
    private View view2131690086;
    private View view2131690087;
    private View view2131690088;
    private View view2131690089;
    private View view2131690090;
    private View view2131690093;
    private View view2131690094;
    private View view2131690095;

    @UiThread
    public TabMeFragment_ViewBinding(final TabMeFragment target, View source) {
        this.target = target;

        View view;
        // The quoted text names the field or method in the error raised when the view cannot be
        // found.
        target.appNumber = Utils.findRequiredViewAsType(source, R.id.tv_appnumber, "field 'appNumber'", TextView.class);
        target.mNickname = Utils.findRequiredViewAsType(source, R.id.tv_thisappnickname, "field 'mNickname'", TextView.class);
        target.mParenthead = Utils.findRequiredViewAsType(source, R.id.iv_parenthead, "field 'mParenthead'", CircleImageView.class);
        target.mIsAdmin = Utils.findRequiredViewAsType(source, R.id.iv_isadmin, "field 'mIsAdmin'", ImageView.class);
        target.tvSysmsgCount = Utils.findRequiredViewAsType(source, R.id.tv_sysmsg_count, "field 'tvSysmsgCount'", TextView.class);
        // One local view variable is reused for every click target, so each view is copied into
        // its own field before the next lookup overwrites it.
        view = Utils.findRequiredView(source, R.id.ll_userinfo, "method 'userInfo'");
        view2131690081 = view;
        // DebouncingOnClickListener ignores a click that comes before it re-enables itself on the
        // main thread, so a quick double tap opens only one screen.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.userInfo();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_alert_voice, "method 'voiceAlert'");
        view2131690086 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.voiceAlert();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_feedback, "method 'feedback'");
        view2131690087 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.feedback();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_clear_cache, "method 'clearCache'");
        view2131690088 = view;
        // Only opens the confirm dialog; the cache is cleared later from the dialog's OK button.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clearCache();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_common_problem, "method 'commonProblem'");
        view2131690089 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.commonProblem();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_system_msg, "method 'systemMsg'");
        view2131690090 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.systemMsg();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_version_upgrade, "method 'versionUpgrade'");
        view2131690093 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.versionUpgrade();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_about, "method 'about'");
        view2131690094 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.about();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_logout, "method 'logout'");
        view2131690095 = view;
        // Only opens the confirm dialog; the logout request is sent from the dialog's OK button.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.logout();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        TabMeFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is nulled before anything else is cleared, so a repeated call stops at the
        // check above instead of working on a half-cleared binding.
        this.target = null;

        // After these fields are cleared, fragment code that touches them gets null.
        target.appNumber = null;
        target.mNickname = null;
        target.mParenthead = null;
        target.mIsAdmin = null;
        target.tvSysmsgCount = null;

        // Each listener is removed before its view reference is dropped, so the view no longer
        // reaches the fragment through its anonymous listener.
        view2131690081.setOnClickListener(null);
        view2131690081 = null;
        view2131690086.setOnClickListener(null);
        view2131690086 = null;
        view2131690087.setOnClickListener(null);
        view2131690087 = null;
        view2131690088.setOnClickListener(null);
        view2131690088 = null;
        view2131690089.setOnClickListener(null);
        view2131690089 = null;
        view2131690090.setOnClickListener(null);
        view2131690090 = null;
        view2131690093.setOnClickListener(null);
        view2131690093 = null;
        view2131690094.setOnClickListener(null);
        view2131690094 = null;
        view2131690095.setOnClickListener(null);
        view2131690095 = null;
    }
}
