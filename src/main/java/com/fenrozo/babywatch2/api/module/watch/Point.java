/*
 * A settable latitude/longitude pair; unlike the other models it names longitude lon, so copying
 * from them means mapping lng to lon.
 */
package com.fenrozo.babywatch2.api.module.watch;

/** A map point of the history track. */
public class Point {
    private double lat;
    private double lon;

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLon() {
        return lon;
    }

    public void setLon(double lon) {
        this.lon = lon;
    }
}
