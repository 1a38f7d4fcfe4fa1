package com.fenrozo.babywatch2.base;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;

import com.fenrozo.babywatch2.activity.BaseActivity;
import com.fenrozo.babywatch2.view.dialog.DialogHelper;
import com.fenrozo.babywatch2.view.dialog.WaitDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Base of the titled screens and the home shell: listens on the default EventBus from onCreate to
 * onDestroy, handing every event to onMessageEvent, and tracks one wait dialog.
 */
public class BaseUIActivity extends BaseActivity {

    /** Set when the screen was pushed in from the bottom, so going back slides it down. */
    public boolean isPushTodown = false;
    protected Activity mBaseActivity;
    protected Handler mHandler = new Handler();
    private WaitDialog waitDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBaseActivity = this;
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    /**
     * Screens override this without @Subscribe; EventBus finds this annotated method and the call
     * reaches the override.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(Object event) {
    }

    /**
     * The dialog is returned unshown; hideWaitDialog dismisses the most recently created one.
     */
    public WaitDialog creatWaitDialog(String msg) {
        waitDialog = DialogHelper.getWaitDialog(this, msg);
        waitDialog.setCancelable(true);
        return waitDialog;
    }

    public void hideWaitDialog() {
        if (waitDialog != null) {
            waitDialog.dismiss();
            waitDialog = null;
        }
    }
}
