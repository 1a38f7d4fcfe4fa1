/*
 * Base activity for safe-zone screens. onCreate sets up a Handler and a progress dialog that the
 * user cannot cancel. Two Runnables close that dialog: one then broadcasts a list-refresh action
 * and finishes the activity, the other shows a toast chosen by the error code. deleteGeo shows a
 * cancelable confirmation dialog built on mBaseActivity.
 */
package com.fenrozo.babywatch2.activity.home.safezone;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;

import com.fenrozo.babywatch2.R;
import com.fenrozo.babywatch2.api.module.watch.Fence;
import com.fenrozo.babywatch2.base.ScrollerBaseUIActivity;
import com.fenrozo.babywatch2.utils.BamToast;
import com.fenrozo.babywatch2.view.dialog.CommonDialog;
import com.fenrozo.babywatch2.view.dialog.DialogHelper;
import com.fenrozo.babywatch2.view.dialog.MJDialog;

public class SafeZoneActivity extends ScrollerBaseUIActivity {

    /**
     * Created in onCreate on the main thread, so runnables posted to it run on the main thread.
     */
    protected Handler mHandler;
    private MJDialog mdialog;
    /**
     * Read when ShowSaveErrorRunnable runs, not when it is created, and put into the message for
     * error code 153.
     */
    private String errorArg = null;

    protected synchronized void saveGeo(Fence entity, Boolean isAdd, int wid) {
        if (isAdd) {

        } else {

        }
    }


    public synchronized void deleteGeo(Fence entity, int wid) {
        CommonDialog builder = DialogHelper.getPinterestDialogCancelable(mBaseActivity);
        builder.setTitle(mBaseActivity.getString(R.string.dialog_safe_zone_prompt));
        builder.setMessage(mBaseActivity.getString(R.string.dialog_safe_zone_message));
        builder.setNegativeButton(mBaseActivity.getString(R.string.cancel), null);
        // The delete button only closes the dialog. The cancel button passes a null listener.
        builder.setPositiveButton(mBaseActivity.getString(R.string.dialog_safe_zone_delete),
                (dialog, which) -> {
                    dialog.dismiss();
                });
        builder.show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mHandler = new Handler();
        // One dialog per activity. Both runnables check it and dismiss it through their activity
        // reference.
        mdialog = new MJDialog(this);
        mdialog.setTipTxt(getString(R.string.progress_dlg_addsafezone));
        // Not cancelable, so the back key cannot close it while a save is running.
        mdialog.setCancelable(false);
    }


    /**
     * 关闭对话框，通知刷新安全区域列表并关闭当前activity
     */
    class DismissDialogAndFinish implements Runnable {
        SafeZoneActivity activity;

        DismissDialogAndFinish(SafeZoneActivity activity) {
            this.activity = activity;
        }

        @Override
        public void run() {
            if (activity.mdialog != null) {
                try {
                    if (activity.mdialog.isShowing()) {
                        activity.mdialog.dismiss();
                        // The one-second sleep blocks whatever thread runs this. It happens only
                        // when the dialog was actually showing.
                        Thread.sleep(1000);
                    }
                } catch (Exception e) {
                }
                // Reached even if dismiss or sleep threw, because that exception is ignored. The
                // whole step is skipped when mdialog is null.
                LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(activity);
                // Tells any local receiver registered for this action to reload its safe-zone
                // list, before this screen closes.
                localBroadcastManager.sendBroadcast(new Intent("com.ruanan.osc.ACTION_UPDATE_SAFE_ZONE_LIST"));
                activity.finish();
            }
        }

    }

    /**
     * 关闭对话框，并根据错误码显示错误提示
     */
    class ShowSaveErrorRunnable implements Runnable {
        SafeZoneActivity activity;

        int errorCode;

        ShowSaveErrorRunnable(SafeZoneActivity activity, int errorCode) {
            this.activity = activity;
            this.errorCode = errorCode;
        }

        @Override
        public void run() {
            if (activity.mdialog != null) {
                try {
                    if (activity.mdialog.isShowing()) {
                        activity.mdialog.dismiss();
                        Thread.sleep(1000);
                    }
                } catch (Exception e) {
                }
                // Codes 5, 6 and 153 each show their own toast. Any other code only dismisses the
                // dialog.
                if (errorCode == 5) {
                    BamToast.show(R.string.error_safe_zone_duplicate);
                } else if (errorCode == 6) {
                    BamToast.show(R.string.error_safe_zone_too_more);
                } else if (errorCode == 153) {
                    // getString is called on the enclosing activity, and errorArg is filled into
                    // the message's format argument.
                    BamToast.show(getString(R.string.error_code_153, activity.errorArg));
                }
            }
        }

    }
}
