package com.fenrozo.babywatch2.view.dialog;

import android.content.Context;

/**
 * Wait dialog whose tip text is set after creation.
 */
public class MJDialog extends WaitDialog {

    public MJDialog(Context context) {
        super(context, null);
    }

    public void setTipTxt(String tip) {
        msgView.setText(tip);
    }
}
