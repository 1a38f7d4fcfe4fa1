package com.fenrozo.babywatch2.tab;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Tab bar: each child is one tab, clicked through TabOneClickListener with its index; the chosen
 * tab is shown selected and reported to tabClickListener.
 */
public class TabViewGroup extends LinearLayout {

    public ITabClickListener tabClickListener;

    public TabViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setOnClickListener(new TabOneClickListener(this, i));
        }
    }

    public void setTabOneViewSelected(int tabId) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i == tabId);
        }
    }
}
