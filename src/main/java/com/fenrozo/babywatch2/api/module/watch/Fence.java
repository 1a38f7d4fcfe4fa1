package com.fenrozo.babywatch2.api.module.watch;

import org.litepal.crud.DataSupport;

import java.io.Serializable;

/**
 * A safe zone; distance -1 marks an unset home/school placeholder. LitePal uses id as the row id,
 * so the server id is kept in fid.
 */
public class Fence extends DataSupport implements Serializable {
    private int id;
    private int fid;
    private String name;
    private double lng;
    private double lat;
    private int distance;
    private String address;

    public Fence() {
    }

    public Fence(String name, double lng, double lat, int distance, String address) {
        this.name = name;
        this.lng = lng;
        this.lat = lat;
        this.distance = distance;
        this.address = address;
    }

    public int getId() {
        return id;
    }

    public int getFid() {
        return fid;
    }

    public void setFid(int fid) {
        this.fid = fid;
    }

    public String getName() {
        return name;
    }

    public double getLng() {
        return lng;
    }

    public double getLat() {
        return lat;
    }

    public int getDistance() {
        return distance;
    }

    public String getAddress() {
        return address;
    }
}
