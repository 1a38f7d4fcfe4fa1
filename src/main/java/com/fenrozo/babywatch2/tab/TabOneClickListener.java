package com.fenrozo.babywatch2.tab;

import android.view.View;

public class TabOneClickListener implements View.OnClickListener {
    /** 记住当前的TAB ID. **/
    private int tabId;
    /** 父类容器. **/
    TabViewGroup mViewGroup;

    public TabOneClickListener(TabViewGroup viewGroup, int Id) {
        this.mViewGroup = viewGroup;
        this.tabId = Id;
    }

    @Override
    public void onClick(View v) {
        // The tab is selected before IListener runs; with no IListener, only the selection
        // changes.
        this.mViewGroup.setTabOneViewSelected(this.tabId);

        if (this.mViewGroup.IListener != null) {
            this.mViewGroup.IListener.tabClick(v, this.tabId, v.getId());
        }
    }
}
