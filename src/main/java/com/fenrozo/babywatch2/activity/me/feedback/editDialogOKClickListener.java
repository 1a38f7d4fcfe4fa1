/*
 * Handles the OK button of the leave-confirmation dialog: it closes the dialog and then the
 * feedback screen.
 */
package com.fenrozo.babywatch2.activity.me.feedback;

import android.view.View;

import com.fenrozo.babywatch2.view.dialog.EditDialog;

public class editDialogOKClickListener implements View.OnClickListener {
    FeedbackActivity feedbackActivity;
    EditDialog editDialog;
    public editDialogOKClickListener(FeedbackActivity feedbackActivity,EditDialog editDialog){
        this.feedbackActivity = feedbackActivity;
        this.editDialog = editDialog;
    }

    @Override
    public void onClick(View arg0) {
        // colseSelf uses the superclass back handling, so the confirmation is not asked again.
        editDialog.dismiss();
        //方法结束当前Activity
        feedbackActivity.colseSelf();
    }
}
