package com.fenrozo.babywatch2.api.module.watch;

import org.litepal.crud.DataSupport;

/**
 * A bind request waiting for the admin (status 0 = pending). LitePal uses id as the row id, so the
 * server id is kept in bid.
 */
public class BindRelationshipApprove extends DataSupport {
    private int id;
    private int bid;
    private int status;
    private String avatar;
    private String call_name;
    private String mobile;
    private String care_name;
    private String care_mobile;

    public int getId() {
        return id;
    }

    public int getBid() {
        return bid;
    }

    public void setBid(int bid) {
        this.bid = bid;
    }

    public int getStatus() {
        return status;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getCall_name() {
        return call_name;
    }

    public String getMobile() {
        return mobile;
    }

    public String getCare_name() {
        return care_name;
    }

    public String getCare_mobile() {
        return care_mobile;
    }
}
