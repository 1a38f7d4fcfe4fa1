/*
 * Reacts to wheel selections by playing a select sound and restyling the items. The selected view
 * gets size-18 text in the main text colour. The children just before and after it, found by the
 * index parsed from the view's tag, get size 14. A counter shared with setSelection keeps the
 * first selection after a reset silent.
 */
package com.fenrozo.babywatch2.listener;

import android.content.Context;
import android.view.View;

import com.blankj.utilcode.util.LogUtils;
import com.fenrozo.babywatch2.R;
import com.fenrozo.babywatch2.utils.SoundPoolUtils;
import com.fenrozo.babywatch2.view.wheel.TosAdapterView;
import com.fenrozo.babywatch2.view.wheel.WheelTextView;
import com.fenrozo.babywatch2.view.wheel.WheelView;

public class MyTosAdapterViewOnItemSelectedListener implements TosAdapterView.OnItemSelectedListener {

    /**
     * Counts onItemSelected calls since construction or the last reset; zero means the next call
     * makes no sound.
     */
    private int selectCount = 0;

    private void setSelectCount(int selectCount) {
        this.selectCount = selectCount;
    }

    private Context context;

    public MyTosAdapterViewOnItemSelectedListener(Context context) {
        this.context = context;
    }

    /**
     * 选中指定的某一项
     */
    public void setSelection(WheelView wheelView, int position) {
        int selectedItemPosition = wheelView.getSelectedItemPosition();
        LogUtils.i("onItemSelected position = " + position + "," +
                "selectedItemPosition = " + selectedItemPosition + ":" + hashCode());
        // The counter is reset only when the target differs from the current position, so
        // re-selecting the same item keeps it and the sound stays on.
        if (selectedItemPosition != position) {
            //清空滑动次数
            setSelectCount(0);
        }

        wheelView.setSelection(position, true);
    }

    @Override
    public void onItemSelected(TosAdapterView<?> parent, View view, int position, long id) {

        LogUtils.i("onItemSelected selectCount = " + selectCount + ":" + hashCode());

        // After a reset, the first call sees 0 and stays silent, then the counter becomes 1, so
        // the next scroll plays the sound.
        if (selectCount > 0) {
            SoundPoolUtils.getInstance(context).playSelectSound();
        }
        selectCount++;

        //设置当前项字体的大小，颜色
        ((WheelTextView) view).setTextSize(18);
        ((WheelTextView) view).setTextColor(context.getResources().getColor(R.color.main_text_color));

        //设置下一项 和 上一项 文字大小
        int indexTag = Integer.parseInt(view.getTag().toString());
        //指定下标前后都设置
        int childCount = parent.getChildCount();

        //下一项
        if (indexTag < childCount - 1) {
            ((WheelTextView) parent.getChildAt(indexTag + 1)).setTextSize(14);
        }

        //上一项
        if (indexTag > 0) {
            ((WheelTextView) parent.getChildAt(indexTag - 1)).setTextSize(14);
        }
    }

    @Override
    public void onNothingSelected(TosAdapterView<?> parent) {
    }
}
