/*
 * Runnable that waits one minute and then calls interruptThread on the activity.
 */
package com.fenrozo.babywatch2.activity.home.safezone;

class StopThreadRunnable implements Runnable {
    private EditFenceActivity editFenceActivity;

    StopThreadRunnable(EditFenceActivity editFenceActivity) {
        this.editFenceActivity = editFenceActivity;
    }

    @Override
    public void run() {
        try {
            // 1*60*1000 = 60000 ms. If the thread is interrupted during the wait, interruptThread
            // is skipped and only the stack trace is printed.
            Thread.sleep(1 * 60 * 1000);
            editFenceActivity.interruptThread();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
}
