package com.fenrozo.babywatch2.api.module.watch;

import org.litepal.crud.DataSupport;

/** A point of a day's track; date and watcheUserId are set locally before saving. */
public class LocationTrack extends DataSupport {
    private double lat;
    private double lng;
    private String date;
    private int watcheUserId;

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setWatcheUserId(int watcheUserId) {
        this.watcheUserId = watcheUserId;
    }
}
