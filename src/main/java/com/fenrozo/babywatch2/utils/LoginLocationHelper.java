/*
 * Gets one network position fix of the phone through AMap and passes it on as longitude, then
 * latitude. A caller builds the helper, sets the listener, then calls location(). The AMap
 * callback ends the request and destroys the location proxy before reporting, so each helper gives
 * one fix. A missing fix or a nonzero error code shows a toast and never reaches the listener.
 */
package com.fenrozo.babywatch2.utils;

import android.content.Context;
import android.location.Location;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.location.LocationProviderProxy;

/**
 * One fix of the phone's own position from AMap's network location; the listener gets it as
 * (longitude, latitude). A failed fix is only toasted.
 */
public class LoginLocationHelper implements AMapLocationListener {

    public interface LoginLocationListener {
        void onLocationFinished(double lon, double lat);
    }

    private final LocationManagerProxy locationManagerProxy;
    private LoginLocationListener loginLocationListener;

    public LoginLocationHelper(Context context) {
        locationManagerProxy = LocationManagerProxy.getInstance(context.getApplicationContext());
    }

    public void setLoginLocationListener(LoginLocationListener loginLocationListener) {
        this.loginLocationListener = loginLocationListener;
    }

    public void location() {
        // minTime -1: a single fix.
        locationManagerProxy.requestLocationData(LocationProviderProxy.AMapNetwork, -1, 5.0f, this);
    }

    @Override
    public void onLocationChanged(AMapLocation location) {
        // Updates stop and the proxy is destroyed first, on success and failure alike, so no later
        // fix arrives.
        locationManagerProxy.removeUpdates(this);
        locationManagerProxy.destroy();
        if (location == null || location.getAMapException().getErrorCode() != 0) {
            BamToast.show(com.fenrozo.babywatch2.R.string.error_locate_failed);
        } else if (loginLocationListener != null) {
            // With no listener set, a good fix is dropped.
            loginLocationListener.onLocationFinished(location.getLongitude(), location.getLatitude());
        }
    }

    @Override
    public void onLocationChanged(Location location) {
    }
}
