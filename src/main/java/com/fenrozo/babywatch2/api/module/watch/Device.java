package com.fenrozo.babywatch2.api.module.watch;

import org.litepal.crud.DataSupport;

/** The device of a bound watch (user_id = watch user id); camera 1 = it can take photos. */
public class Device extends DataSupport {
    private int id;
    private int user_id;
    private int camera;

    public int getId() {
        return id;
    }

    public int getUser_id() {
        return user_id;
    }

    public int getCamera() {
        return camera;
    }
}
