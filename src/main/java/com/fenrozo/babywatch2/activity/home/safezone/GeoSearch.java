/*
 * Receives reverse-geocoding results for EditFenceActivity and writes the address, or an error
 * text, into its location field. Each callback first compares the looked-up point with the current
 * marker's position and drops the answer if they differ, so a late reply for an earlier tap cannot
 * overwrite a newer one. A null point skips that check. Nothing happens while there is no marker.
 */
package com.fenrozo.babywatch2.activity.home.safezone;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.fenrozo.babywatch2.R;

class GeoSearch implements IGeoSearch {
    private EditFenceActivity editFenceActivity;

    GeoSearch(EditFenceActivity editFenceActivity) {
        this.editFenceActivity = editFenceActivity;
    }

    @Override
    public void geoSearchFail(LatLonPoint latLonPoint, int info) {
        if (editFenceActivity.curMarker != null) {
            LatLonPoint point = new LatLonPoint(editFenceActivity.curMarker.getPosition().latitude, editFenceActivity.curMarker.getPosition().longitude);
            if (latLonPoint != null && (!point.equals(latLonPoint))) {
                return;
            }
            // An info code of -1 gives the network-error text. Any other code gives the generic
            // search-failed text.
            if (info == -1) {
                editFenceActivity.etFenceLocation.setText(editFenceActivity.getString(R.string.network_error_retry));
            } else {
                editFenceActivity.etFenceLocation.setText(editFenceActivity.getString(R.string.error_search_failed));
            }
        }
    }

    @Override
    public void geoSearch(LatLonPoint latLonPoint, RegeocodeAddress regeocodeAddress) {
        if (editFenceActivity.curMarker != null) {
            LatLonPoint point = new LatLonPoint(editFenceActivity.curMarker.getPosition().latitude, editFenceActivity.curMarker.getPosition().longitude);
            // As in geoSearchFail, an address for an earlier point is dropped.
            if (latLonPoint != null && (!point.equals(latLonPoint))) {
                return;
            }
            String address = regeocodeAddress.getFormatAddress();
            String province = regeocodeAddress.getProvince();
            // Removes the province from the formatted address, but only when the address is longer
            // than the province, so some text remains. For example, province "P" and address "P
            // City Road" become " City Road". replaceFirst treats the province as a regular
            // expression and removes its first match wherever it occurs.
            if (province != null && province.length() > 0 && address != null
                    && address.length() > 0 && address.length() > province.length()) {
                address = address.replaceFirst(province, "");
            }
            // The activity's mAddress keeps the trimmed address, the same text the field shows.
            editFenceActivity.mAddress = address;
            editFenceActivity.etFenceLocation.setText(address);
        }
    }
}
