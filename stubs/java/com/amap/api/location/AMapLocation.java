// Stand-in for the old AMap location SDK's AMapLocation: a Location with its city code and error.
package com.amap.api.location;

import android.location.Location;

import com.amap.api.location.core.AMapLocException;

public class AMapLocation extends Location {
    private final String cityCode;
    private final AMapLocException exception;

    public AMapLocation(String provider, String cityCode, AMapLocException exception) {
        super(provider);
        this.cityCode = cityCode;
        this.exception = exception;
    }

    public String getCityCode() {
        return cityCode;
    }

    public AMapLocException getAMapException() {
        return exception;
    }
}
