/*
 * Holds the current watch's profile, location, battery and state as one LitePal row. Only watchId,
 * country_code, mobile, avatar, lat and lng have setters; every other field has only a getter, so
 * code here cannot change it and it holds whatever was stored or received. Ints left unset read as
 * 0, so an unset online reads as not online.
 */
package com.fenrozo.babywatch2.api.module.watch;

import org.litepal.crud.DataSupport;

/**
 * The current watch (one stored row). LitePal uses id as the row id, so the server id is kept in
 * watchId. lat/lng are BD-09; online 1 = online.
 */
public class WatchUser extends DataSupport {
    private int id;
    private int watchId;
    private String name;
    private String nickname;
    private int sex;
    /**
     * age is its own stored number and is not worked out from birthday here, so the two can
     * disagree.
     */
    private int age;
    private int grade;
    private float weight;
    private float height;
    private String birthday;
    private String country_code;
    private String mobile;
    private String city;
    private String area;
    private String province;
    private String avatar;
    private int battery;
    /**
     * Kept as float, unlike the double in WatchRealTimeInfo: near a longitude of 116 a float steps
     * by about 0.0000076 degrees, under a metre, so a double cast down for setLat or setLng loses
     * digits finer than that step.
     */
    private float lat;
    private float lng;
    private int location_type;
    private int location_mode;
    private int online;
    private int status;
    private int volume;

    public int getId() {
        return id;
    }

    public int getWatchId() {
        return watchId;
    }

    public void setWatchId(int watchId) {
        this.watchId = watchId;
    }

    public String getName() {
        return name;
    }

    public String getNickname() {
        return nickname;
    }

    public int getSex() {
        return sex;
    }

    public int getAge() {
        return age;
    }

    public int getGrade() {
        return grade;
    }

    public float getWeight() {
        return weight;
    }

    public float getHeight() {
        return height;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getCountry_code() {
        return country_code;
    }

    public void setCountry_code(String country_code) {
        this.country_code = country_code;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getCity() {
        return city;
    }

    public String getArea() {
        return area;
    }

    public String getProvince() {
        return province;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getBattery() {
        return battery;
    }

    public float getLat() {
        return lat;
    }

    public void setLat(float lat) {
        this.lat = lat;
    }

    public float getLng() {
        return lng;
    }

    public void setLng(float lng) {
        this.lng = lng;
    }

    public int getLocation_type() {
        return location_type;
    }

    public int getLocation_mode() {
        return location_mode;
    }

    public int getOnline() {
        return online;
    }

    public int getStatus() {
        return status;
    }

    public int getVolume() {
        return volume;
    }
}
