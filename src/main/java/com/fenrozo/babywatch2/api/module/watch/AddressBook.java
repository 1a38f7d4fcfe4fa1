package com.fenrozo.babywatch2.api.module.watch;

import org.litepal.crud.DataSupport;

/**
 * A contact of the watch; role 1 = admin, -1 = quick actions off. LitePal uses id as the row id,
 * so the server id is kept in aid.
 */
public class AddressBook extends DataSupport {
    private int id;
    private int aid;
    private int role;
    private String call_name;
    private String nickname;
    private String avatar;
    private String mobile;

    public int getId() {
        return id;
    }

    public int getAid() {
        return aid;
    }

    public void setAid(int aid) {
        this.aid = aid;
    }

    public int getRole() {
        return role;
    }

    public String getCall_name() {
        return call_name;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getMobile() {
        return mobile;
    }
}
