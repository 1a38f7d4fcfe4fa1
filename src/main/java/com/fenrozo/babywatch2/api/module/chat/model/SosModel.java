package com.fenrozo.babywatch2.api.module.chat.model;

/** Content of an SOS chat message: where the watch was. */
public class SosModel {
    private String address;
    private double lat;
    private double lng;

    public String getAddress() {
        return address;
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }
}
