/*
 * Gives one shared helper for the prompt dialogs and watch-state checks used across the app. The
 * watch check reads the bound watch user from the local store and either shows a toast or reports
 * it as ready. processWatch runs that check first and shows its OK/Cancel dialog only when the
 * check passes. The showAlertInfo overloads all end in one builder that shows a single acknowledge
 * button, filling in an empty title or a cancelable dialog when those are not given.
 */
package com.fenrozo.babywatch2.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.fenrozo.babywatch2.R;
import com.fenrozo.babywatch2.api.module.watch.WatchUser;
import com.fenrozo.babywatch2.litepal.LitepalHelper;

public class AlertDialogHelper {

    private static AlertDialogHelper instance;

    private AlertDialogHelper() {
    }

    /**
     * The instance is created lazily while holding the class lock, so callers on any thread get
     * the same helper.
     */
    public static AlertDialogHelper getInstance() {
        synchronized (AlertDialogHelper.class) {
            if (instance == null) {
                synchronized (AlertDialogHelper.class) {
                    if (instance == null) {
                        instance = new AlertDialogHelper();
                    }
                }
            }
        }
        return instance;
    }

    /**
     * The confirm dialog appears only for a bound, online watch, and positiveListener runs only on
     * OK. When the check fails, the toast from checkWatchOnlineState is the only feedback the user
     * gets.
     */
    public void processWatch(final Context context, int messageResId, DialogInterface.OnClickListener positiveListener) {
        if (checkWatchOnlineState(context)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle(R.string.prompt);
            builder.setMessage(messageResId);
            builder.setPositiveButton(R.string.ok, positiveListener);
            // A null listener on Cancel means the button only dismisses the dialog.
            builder.setNegativeButton(R.string.cancel, null);
            builder.show();
        }
    }

    /**
     * Returns true only when a watch user is stored and its online flag equals exactly 1. With no
     * bound watch, or any other flag value, it shows a matching toast and returns false.
     */
    public boolean checkWatchOnlineState(final Context context) {
        boolean isOk = false;
        WatchUser watchUser = LitepalHelper.getWatchUser();
        if (watchUser == null) {
            BamToast.show(R.string.have_not_bind_watch);
        } else if (watchUser.getOnline() != 1) {
            BamToast.show(context.getString(R.string.watch_is_offline));
        } else {
            isOk = true;
        }
        return isOk;
    }

    //显示提示信息
    public void showAlertInfo(final Context context, String message) {
        showAlertInfo(context, "", message, true);
    }

    public void showAlertInfo(final Context context, String message, boolean isCancelable) {
        showAlertInfo(context, "", message, isCancelable);
    }

    public void showAlertInfo(final Context context, String title, String message) {
        showAlertInfo(context, title, message, true);
    }

    /**
     * Only the "i know" button is offered, and it has no listener, so pressing it just closes the
     * dialog.
     */
    public void showAlertInfo(final Context context, String title, String message, boolean isCancelable) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setCancelable(isCancelable);
        builder.setPositiveButton(R.string.i_know, null);
        builder.show();
    }
}
