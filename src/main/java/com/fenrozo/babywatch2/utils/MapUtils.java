/*
 * Shifts a coordinate pair by a fixed offset, turns it into a radius and an angle, trims both by
 * small sine and cosine terms, then rebuilds latitude from the sine and longitude from the cosine;
 * the LatLng form wraps the same sum.
 */
package com.fenrozo.babywatch2.utils;

import com.amap.api.maps.model.LatLng;

/**
 * Converts Baidu (BD-09) coordinates to the GCJ-02 ones AMap draws with.
 */
public class MapUtils {

    private static final double X_PI = Math.PI * 3000.0 / 180.0;

    public static class Gps {
        private final double wgLat;
        private final double wgLon;

        public Gps(double wgLat, double wgLon) {
            this.wgLat = wgLat;
            this.wgLon = wgLon;
        }

        public double getWgLat() {
            return wgLat;
        }

        public double getWgLon() {
            return wgLon;
        }
    }

    public static Gps bd09_To_Gcj02(double lat, double lng) {
        double x = lng - 0.0065;
        double y = lat - 0.006;
        // The radius loses a small term driven by latitude; theta below likewise loses a small
        // term driven by longitude.
        double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * X_PI);
        double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * X_PI);
        return new Gps(z * Math.sin(theta), z * Math.cos(theta));
    }

    public static LatLng bd09_To_Gcj02(LatLng latLng) {
        Gps gps = bd09_To_Gcj02(latLng.latitude, latLng.longitude);
        return new LatLng(gps.getWgLat(), gps.getWgLon());
    }
}
