/*
 * Callbacks for a reverse-geocoding answer or failure, each carrying the point that was looked up.
 */
package com.fenrozo.babywatch2.activity.home.safezone;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.RegeocodeAddress;

interface IGeoSearch {
    void geoSearchFail(LatLonPoint latLonPoint, int info);
    void geoSearch(LatLonPoint latLonPoint, RegeocodeAddress regeocodeAddress);
}
