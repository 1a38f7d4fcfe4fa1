package com.fenrozo.babywatch2.tab;

import android.view.View;

public class TabOneClickListener implements View.OnClickListener {
    /** 记住当前的TAB ID. **/
    private int tabId;
    /** 父类容器. **/
    TabViewGroup mViewGroup;

    public TabOneClickListener(TabViewGroup viewGroup, int tabId) {
        this.mViewGroup = viewGroup;
        this.tabId = tabId;
    }

    @Override
    public void onClick(View v) {
        // The tab is selected before tabClickListener runs; with no tabClickListener, only the
        // selection changes.
        this.mViewGroup.setTabOneViewSelected(this.tabId);

        if (this.mViewGroup.tabClickListener != null) {
            this.mViewGroup.tabClickListener.tabClick(v, this.tabId, v.getId());
        }
    }
}
