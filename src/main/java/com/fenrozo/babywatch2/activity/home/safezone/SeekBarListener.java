/*
 * Turns seek bar progress into a fence radius and asks the activity to repaint its circle when the
 * value changes.
 */
package com.fenrozo.babywatch2.activity.home.safezone;

import android.widget.SeekBar;

class SeekBarListener implements SeekBar.OnSeekBarChangeListener {
    private EditFenceActivity editFenceActivity;

    SeekBarListener(EditFenceActivity editFenceActivity) {
        this.editFenceActivity = editFenceActivity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // each progress step adds 100 to a base radius of 500
        int tmpRadius = progress * 100 + 500;
        // For example, progress 3 gives 3*100+500 = 800. The repaint happens only when this
        // differs from the activity's radius and a circle already exists; otherwise the move is
        // ignored.
        if (tmpRadius != editFenceActivity.radius) {
            if (editFenceActivity.mCircle != null) {
                editFenceActivity.paintRadius(tmpRadius);
            }
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
