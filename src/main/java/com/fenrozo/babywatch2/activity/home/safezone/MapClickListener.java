/*
 * Handles a tap on the map in EditFenceActivity. It first moves the marker to the tapped point.
 * Without a network it writes a load-failed text into the location field. With a network it shows
 * a loading text, closes an open search view and starts a reverse-geocode lookup for that point.
 */
package com.fenrozo.babywatch2.activity.home.safezone;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.fenrozo.babywatch2.R;
import com.fenrozo.babywatch2.utils.NetUtils;

class MapClickListener implements AMap.OnMapClickListener {
    private EditFenceActivity editFenceActivity;

    MapClickListener(EditFenceActivity editFenceActivity) {
        this.editFenceActivity = editFenceActivity;
    }

    @Override
    public void onMapClick(final LatLng latlng) {
        // The marker moves before the lookup starts, so GeoSearch's position check matches the
        // answer for this tap.
        editFenceActivity.paintMarker(latlng.latitude, latlng.longitude, null, null);
        if (!NetUtils.isNetConnected(editFenceActivity)) {
            editFenceActivity.etFenceLocation.setText(editFenceActivity.getString(R.string.load_address_failed));
        } else {
            editFenceActivity.etFenceLocation.setText(editFenceActivity.getString(R.string.safezone_no_loading));
            if (editFenceActivity.isSearchState) {
                editFenceActivity.hideSearchView();
            }
            editFenceActivity.getAddressByMap(new LatLonPoint(latlng.latitude, latlng.longitude));
        }
    }
}
