/*
 * Carries one care relation as received from the server and as stored through LitePal; every
 * getter and setter passes its value through unchecked. An int left unset reads as 0, which for
 * status means waiting for approval and for role is not the admin code 1.
 */
package com.fenrozo.babywatch2.api.module.watch;

import org.litepal.crud.DataSupport;

/**
 * The care relation of the user to a watch: status 0 = waiting for approval, 1 = bound; role 1 =
 * admin. LitePal uses id as the row id, so the server id is kept in bid.
 */
public class BindRelationship extends DataSupport {
    private int id;
    private int bid;
    private int user_id;
    /**
     * An int here, while UpdateWatchNumber carries the same id as a string, so comparing the two
     * needs a parse first.
     */
    private int watche_user_id;
    /**
     * country_code pairs with mobile and care_country_code with care_mobile; each is stored
     * exactly as given, with no format check.
     */
    private String country_code;
    private String mobile;
    private String call_name;
    private String care_country_code;
    private String care_mobile;
    private String care_nickname;
    private String care_name;
    private String avatar;
    private int role;
    /**
     * Timestamps are kept as the server's text and are never parsed here.
     */
    private String created_at;
    private String updated_at;
    /**
     * An int flag kept apart from WatchUser's online value; nothing in this class keeps the two in
     * step.
     */
    private int online;
    private int status;
    private int selected;
    private int sex;
    /**
     * Device is itself a LitePal model, so LitePal maps this field as an association to a Device
     * row rather than as a column of this one.
     */
    private Device device;

    public int getId() {
        return id;
    }

    /**
     * Sets the LitePal row id directly; the server id goes through setBid instead.
     */
    public void setId(int id) {
        this.id = id;
    }

    public int getBid() {
        return bid;
    }

    public void setBid(int bid) {
        this.bid = bid;
    }

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public int getWatche_user_id() {
        return watche_user_id;
    }

    public void setWatche_user_id(int watche_user_id) {
        this.watche_user_id = watche_user_id;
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

    public String getCall_name() {
        return call_name;
    }

    public void setCall_name(String call_name) {
        this.call_name = call_name;
    }

    public String getCare_country_code() {
        return care_country_code;
    }

    public void setCare_country_code(String care_country_code) {
        this.care_country_code = care_country_code;
    }

    public String getCare_mobile() {
        return care_mobile;
    }

    public void setCare_mobile(String care_mobile) {
        this.care_mobile = care_mobile;
    }

    public String getCare_nickname() {
        return care_nickname;
    }

    public void setCare_nickname(String care_nickname) {
        this.care_nickname = care_nickname;
    }

    public String getCare_name() {
        return care_name;
    }

    public void setCare_name(String care_name) {
        this.care_name = care_name;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getRole() {
        return role;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public String getUpdated_at() {
        return updated_at;
    }

    public void setUpdated_at(String updated_at) {
        this.updated_at = updated_at;
    }

    public int getOnline() {
        return online;
    }

    public void setOnline(int online) {
        this.online = online;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getSelected() {
        return selected;
    }

    public void setSelected(int selected) {
        this.selected = selected;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public Device getDevice() {
        return device;
    }

    public void setDevice(Device device) {
        this.device = device;
    }

    @Override
    public String toString() {
        // Prints only the ids, care_nickname, role and status; phone numbers, names, avatar and
        // timestamps are left out of the text.
        return "BindRelationship{id=" + id + ", bid=" + bid + ", user_id=" + user_id + ", watche_user_id=" + watche_user_id
                + ", care_nickname='" + care_nickname + "', role=" + role + ", status=" + status + "}";
    }
}
