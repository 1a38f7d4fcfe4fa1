/*
 * Static shortcuts that build dialogs: a CommonDialog set to close on cancel gestures, and a
 * WaitDialog on the given activity showing its message.
 */
package com.fenrozo.babywatch2.view.dialog;

import android.app.Activity;
import android.content.Context;

public class DialogHelper {

    /**
     * A CommonDialog that Back or a touch outside closes.
     */
    public static CommonDialog getPinterestDialogCancelable(Context context) {
        CommonDialog dialog = new CommonDialog(context);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    public static WaitDialog getWaitDialog(Activity activity, String msg) {
        return new WaitDialog(activity, msg);
    }
}
