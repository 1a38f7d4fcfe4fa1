/*
 * Click listener that closes the given activity and plays the push-down or push-right exit
 * animation, depending on the activity's isPushTodown flag.
 */
package com.fenrozo.babywatch2.base.lisetener;

import android.view.View;

import com.fenrozo.babywatch2.R;
import com.fenrozo.babywatch2.base.BaseUIActivity;

/**
 * 设置通用侦听器，设置返回时动画 页面推入的动画与退出动画保存一致
 */
public class AoListener implements View.OnClickListener {

    BaseUIActivity mBaseActivity;

    public AoListener(BaseUIActivity baseActivity) {
        mBaseActivity = baseActivity;
    }

    @Override
    public void onClick(View v) {

        //退出的动画
        if (mBaseActivity.isPushTodown) {
            mBaseActivity.finish();
            // Enter animation 0 means none, so only the closing page animates.
            mBaseActivity.overridePendingTransition(0, R.anim.push_down);
        } else {
            mBaseActivity.finish();
            mBaseActivity.overridePendingTransition(0, R.anim.push_right);
        }
    }
}
