/*
 * Supplies the interaction tab's fragment, creating a new TabInteractionFragment on every
 * getBTFragment call.
 */
package com.fenrozo.babywatch2.tab;

import com.fenrozo.babywatch2.base.FragmentOper;
import com.fenrozo.babywatch2.base.TabBaseFragment;

public class TabInteraction extends FragmentOper {
    @Override
    public TabBaseFragment getBTFragment() {
        return new TabInteractionFragment();
    }
}
