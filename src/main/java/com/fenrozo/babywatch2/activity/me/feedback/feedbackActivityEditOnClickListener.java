/*
 * Handles taps on the feedback input box.
 */
package com.fenrozo.babywatch2.activity.me.feedback;

import android.view.View;

public class feedbackActivityEditOnClickListener implements View.OnClickListener{

    FeedbackActivity feedbackActivity;

    public feedbackActivityEditOnClickListener(FeedbackActivity feedbackActivity) {
        this.feedbackActivity = feedbackActivity;
    }

    @Override
    public void onClick(View view) {
        // Only texts shorter than 80 characters trigger matchView; at 30 characters it runs, at 80
        // or more the tap does nothing here.
        if(feedbackActivity.mEdit.getText().toString().length() < 80){
            feedbackActivity.matchView();
        }
    }
}
