/*
 * Shows the dialog_wait layout without a window title and puts the given message in msgView, which
 * subclasses can change later.
 */
package com.fenrozo.babywatch2.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.TextView;

import com.fenrozo.babywatch2.R;

/**
 * Spinner with a message, shown while a request runs.
 */
public class WaitDialog extends Dialog {

    protected TextView msgView;

    public WaitDialog(Context context, String msg) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_wait);
        msgView = (TextView) findViewById(R.id.dialog_wait_msg);
        // A null msg shows no text.
        msgView.setText(msg);
    }
}
