/*
 * Callback for a tab click, given the clicked view, an index and a tab value.
 */
package com.fenrozo.babywatch2.tab;

import android.view.View;

public interface ITabClickListener {
    void tabClick(View view, int index, int tab);
}
