/*
 * Supplies a new TabMeFragment each time the base asks for one.
 */
package com.fenrozo.babywatch2.tab;

import com.fenrozo.babywatch2.base.FragmentOper;

public class TabMe extends FragmentOper {

    @Override
    public TabMeFragment getBTFragment() {
        return new TabMeFragment();
    }
}
