/*
 * Handles the cancel button of the leave-confirmation dialog.
 */
package com.fenrozo.babywatch2.activity.me.feedback;

import android.view.View;

import com.fenrozo.babywatch2.view.dialog.EditDialog;

public class editDialogCancelClickListener implements View.OnClickListener {
    FeedbackActivity feedbackActivity;
    EditDialog editDialog;
    editDialogCancelClickListener(FeedbackActivity feedbackActivity,EditDialog editDialog){
        this.feedbackActivity = feedbackActivity;
        this.editDialog = editDialog;
    }

    /**
     * Only dismisses the dialog, so the screen stays open and the typed text is kept.
     */
    @Override
    public void onClick(View view) {
        //移除对话框
        editDialog.dismiss();
    }
}
