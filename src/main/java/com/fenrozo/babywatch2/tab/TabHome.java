/*
 * Supplies the home tab by returning a new TabHomeFragment on each call.
 */
package com.fenrozo.babywatch2.tab;

import com.fenrozo.babywatch2.base.FragmentOper;

public class TabHome extends FragmentOper {
    @Override
    public TabHomeFragment getBTFragment() {
        return new TabHomeFragment();
    }
}
