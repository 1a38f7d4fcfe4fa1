package com.fenrozo.babywatch2.api.module.watch;

import org.litepal.crud.DataSupport;

/** The watch's power on/off schedule (one stored row). */
public class PowerSwitch extends DataSupport {
    private int id;
    /** HH:mm */
    private String open_time;
    private String close_time;
    /** 1 = the scheduled boot (shut-down) is on */
    private int open_status;
    private int close_status;

    public String getOpen_time() {
        return open_time;
    }

    public String getClose_time() {
        return close_time;
    }

    public int getOpen_status() {
        return open_status;
    }

    public int getClose_status() {
        return close_status;
    }

    public int getId() {
        return id;
    }
}
