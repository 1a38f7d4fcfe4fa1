/*
 * Read-only holder of one live watch report; nothing here assigns the fields, so absent ones read
 * as 0, and an absent position as 0.0, 0.0.
 */
package com.fenrozo.babywatch2.api.module.mqtt;

/** Push of a watch's position, location type and battery. */
public class WatchRealTimeInfo {
    private int watche_user_id;
    private double lng;
    private double lat;
    private int type;
    private int battery;

    public int getWatche_user_id() {
        return watche_user_id;
    }

    public double getLng() {
        return lng;
    }

    public double getLat() {
        return lat;
    }

    public int getType() {
        return type;
    }

    public int getBattery() {
        return battery;
    }
}
