/*
 * Scrolls the feedback scroll view by the on-screen vertical distance between its own top and the
 * input box.
 */
package com.fenrozo.babywatch2.activity.me.feedback;

public class ScrollToEditRunnable implements Runnable{

    PostScrollRunnable parent;
    ScrollToEditRunnable(PostScrollRunnable parent){
        this.parent = parent;
    }

    @Override
    public void run() {
        // For example, with the scroll view at y 200 and the input box at y 650, it scrolls to
        // 450.
        int[] screenPos = new int[2];
        //获取滚动控件在屏幕的x,y
        parent.feedbackActivity.mScroll.getLocationOnScreen(screenPos);
        int[] editPos = new int[2];
        //获取反馈输入框控件在屏幕的x,y
        parent.feedbackActivity.mEdit.getLocationOnScreen(editPos);
        //将滚动控件滚动到反馈输入框相对的Y轴位置
        parent.feedbackActivity.mScroll.scrollTo(0, editPos[1] - screenPos[1]);
    }
}
