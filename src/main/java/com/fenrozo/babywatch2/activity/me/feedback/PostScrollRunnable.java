/*
 * Posted with a delay by matchView; when it runs it hands the scroll to ScrollToEditRunnable on
 * the UI thread.
 */
package com.fenrozo.babywatch2.activity.me.feedback;

public class PostScrollRunnable implements Runnable {

    FeedbackActivity feedbackActivity;
    PostScrollRunnable(FeedbackActivity feedbackActivity){
        this.feedbackActivity = feedbackActivity;
    }
    @Override
    public void run() {
        feedbackActivity.runOnUiThread(new ScrollToEditRunnable(this));
    }
}
