/*
 * Forwards toolbar callbacks to the TrackView given at construction: location always calls
 * locationWatch, and loadPopup calls it for every code except 2000.
 */
package com.fenrozo.babywatch2.amap.listener;

import com.fenrozo.babywatch2.amap.TrackView;

public class TrackViewBarListenerimp implements ITrackViewToolsBarListener {
    TrackView mTrackView;

    public TrackViewBarListenerimp(TrackView trackView) {
        mTrackView = trackView;
    }

    @Override
    public void loadPopup(int code) {
        if(code != 2000){
            mTrackView.locationWatch();
        }
    }

    @Override
    public void location(int code) {
        mTrackView.locationWatch();
    }
}
