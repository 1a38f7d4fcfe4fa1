package com.fenrozo.babywatch2.api.module.mqtt;

/** Push of a watch's battery level. */
public class Battery {
    private int watche_user_id;
    private int battery;

    public int getWatche_user_id() {
        return watche_user_id;
    }

    public int getBattery() {
        return battery;
    }
}
