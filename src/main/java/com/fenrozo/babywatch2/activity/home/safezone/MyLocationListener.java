/*
 * Receives location fixes for EditFenceActivity. When the stored watch user has a non-zero
 * position, that converted position replaces the fix's coordinates. Every fix records its city
 * code on the activity. Only in add-fence mode does a fix also move the camera and paint the
 * marker. The callbacks that take an android Location or provider state do nothing.
 */
package com.fenrozo.babywatch2.activity.home.safezone;

import android.location.Location;
import android.os.Bundle;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.fenrozo.babywatch2.api.module.watch.WatchUser;
import com.fenrozo.babywatch2.litepal.LitepalHelper;
import com.fenrozo.babywatch2.utils.MapUtils;

class MyLocationListener implements AMapLocationListener {
    private boolean isAddFence;
    private EditFenceActivity editFenceActivity;

    MyLocationListener(EditFenceActivity editFenceActivity, boolean isAddFence) {
        this.editFenceActivity = editFenceActivity;
        this.isAddFence = isAddFence;
    }

    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        WatchUser watchUser = LitepalHelper.getWatchUser();
        // A latitude or longitude of exactly 0 is treated as no stored position, so the device fix
        // is kept.
        if(watchUser != null && watchUser.getLat() != 0 && watchUser.getLng() != 0){
            // The watch's stored position is converted with MapUtils.bd09_To_Gcj02 and written
            // over the device fix. The map is then centred on the watch.
            MapUtils.Gps gps = MapUtils.bd09_To_Gcj02(watchUser.getLat(), watchUser.getLng());
            amapLocation.setLatitude(gps.getWgLat());
            amapLocation.setLongitude(gps.getWgLon());
        }
        synchronized (this) {
            // The city code still comes from the device fix, even when the coordinates were
            // replaced by the watch's position.
            editFenceActivity.city = amapLocation.getCityCode();
            if (isAddFence) {
                editFenceActivity.moveCamera(amapLocation.getLatitude(), amapLocation.getLongitude());
                if (editFenceActivity != null) {
                    editFenceActivity.paintMarker(amapLocation);
                }
            }
        }
    }

    @Override
    public void onLocationChanged(Location location) {
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

@Override
public void onProviderEnabled(String provider) {}

@Override
public void onProviderDisabled(String provider) {}
}
