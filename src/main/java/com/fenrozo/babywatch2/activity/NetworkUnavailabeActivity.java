/*
 * Shows a no-network notice page: it sets the title on the base activity's bar, wires the back
 * action and places a static layout in the scrolling main area.
 */
package com.fenrozo.babywatch2.activity;

import android.os.Bundle;
import android.view.View;

import com.fenrozo.babywatch2.R;
import com.fenrozo.babywatch2.base.ScrollerBaseUIActivity;

/**
 * 无网络提醒
 */
public class NetworkUnavailabeActivity extends ScrollerBaseUIActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTitleBar.setTitle(getString(R.string.not_network));
        backListener();
        View view = mInflater.inflate(R.layout.activity_not_network, null);
        addMainView(view);
    }
}
