package com.fenrozo.babywatch2.api.module.watch;

import org.litepal.crud.DataSupport;

/** An alarm clock of the watch. LitePal uses id as the row id, so the server id is kept in aid. */
public class Alarm extends DataSupport {
    private int id;
    private int aid;
    /** Seven digits, Monday first: 1 = the alarm rings that day. */
    private String week;
    /** HH:mm */
    private String time;
    /** 0 default, 1 dongdong, 2 shuipao, 3 yuying */
    private int bell;
    private int status;
    private String name;

    public String getWeek() {
        return week;
    }

    public String getTime() {
        return time;
    }

    public int getBell() {
        return bell;
    }

    public int getStatus() {
        return status;
    }

    public String getName() {
        return name;
    }

    public int getId() {
        return id;
    }

    public int getAid() {
        return aid;
    }

    public void setAid(int aid) {
        this.aid = aid;
    }
}
