/*
 * Keeps the six feedback category buttons to a single choice: when one is checked, the previously
 * stored mComButton is unchecked and the new button is stored. That unchecking calls this listener
 * again with isChecked false, which is ignored.
 */
package com.fenrozo.babywatch2.activity.me.feedback;

import android.widget.CompoundButton;

//单选按钮监听
public class MyOnCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {

    FeedbackActivity feedbackActivity;
    MyOnCheckedChangeListener(FeedbackActivity feedbackActivity){
        this.feedbackActivity = feedbackActivity;
    }

    //当按钮选择状态发生改变时此方法调用
    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        //是否选择
        if (isChecked) {
            //判断当前意见反馈类型组件是否为空
            if (feedbackActivity.mComButton != null) {
                //设置选择为不选择
                feedbackActivity.mComButton.setChecked(false);
            }
            //设置当前组件
            feedbackActivity.mComButton = compoundButton;
        }
    }
}
