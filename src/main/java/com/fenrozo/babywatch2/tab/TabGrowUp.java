/*
 * FragmentOper for this tab that builds a new TabGrowUpFragment on every getBTFragment call.
 */
package com.fenrozo.babywatch2.tab;

import com.fenrozo.babywatch2.base.FragmentOper;

public class TabGrowUp extends FragmentOper {

    @Override
    public TabGrowUpFragment getBTFragment() {
        return new TabGrowUpFragment();
    }

}
