package com.fenrozo.babywatch2.api.module.watch;

import org.litepal.crud.DataSupport;

/**
 * A class-time period in which the watch is quiet. LitePal uses id as the row id, so the server
 * id is kept in cid.
 */
public class ClassInvisible extends DataSupport {
    private int id;
    private int cid;
    /** Seven digits, Monday first, as in Alarm. */
    private String week;
    /** HH:mm */
    private String start_time;
    private String end_time;
    private int status;

    public String getWeek() {
        return week;
    }

    public String getStart_time() {
        return start_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public int getStatus() {
        return status;
    }

    public int getId() {
        return id;
    }

    public int getCid() {
        return cid;
    }

    public void setCid(int cid) {
        this.cid = cid;
    }
}
