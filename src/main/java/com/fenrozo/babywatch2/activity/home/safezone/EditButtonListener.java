/*
 * Click listener built with the edit-fence screen it belongs to, next to a static flag that all
 * instances share.
 */
package com.fenrozo.babywatch2.activity.home.safezone;

import android.view.View;

class EditButtonListener implements View.OnClickListener {
    static Boolean isEditSafeZone = false;
    private EditFenceActivity zoneActivity;

    EditButtonListener(EditFenceActivity zoneActivity) {
        this.zoneActivity = zoneActivity;
    }

    @Override
    public void onClick(View v) {

    }
}
