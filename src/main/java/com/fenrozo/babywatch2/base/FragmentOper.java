package com.fenrozo.babywatch2.base;

import android.support.v4.app.Fragment;

/**
 * One home tab: makes its fragment on first demand and keeps it until the pager drops it.
 */
public abstract class FragmentOper {

    private TabBaseFragment fragment;
    private boolean showTitleBar = true;

    public abstract TabBaseFragment getBTFragment();

    public Fragment getFragment() {
        if (fragment == null) {
            parseBTabFragment(getBTFragment());
        }
        return fragment;
    }

    public void parseBTabFragment(TabBaseFragment fragment) {
        this.fragment = fragment;
        if (fragment != null) {
            fragment.showTitleBar(showTitleBar);
        }
    }

    public void showTitleBar(boolean show) {
        showTitleBar = show;
        if (fragment != null) {
            fragment.showTitleBar(show);
        }
    }
}
