/*
 * Supplies the map marker's info window by asking the edit-fence screen for a view. Both the
 * whole-window and the contents callbacks return the same view, which getInfoWindowView builds.
 */
package com.fenrozo.babywatch2.activity.home.safezone;

import android.view.View;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.Marker;

public class AMapInfoWindowAdapter implements AMap.InfoWindowAdapter {
    EditFenceActivity mEditFenceActivity;

    AMapInfoWindowAdapter(EditFenceActivity activity) {
        mEditFenceActivity = activity;
    }

    @Override
    public View getInfoWindow(Marker marker) {
        return mEditFenceActivity.getInfoWindowView(marker);
    }

    @Override
    public View getInfoContents(Marker marker) {
        return mEditFenceActivity.getInfoWindowView(marker);
    }
}
