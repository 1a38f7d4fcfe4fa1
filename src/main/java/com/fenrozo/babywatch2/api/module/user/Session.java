package com.fenrozo.babywatch2.api.module.user;

import org.litepal.crud.DataSupport;

/** The login session (one stored row); token is sent as the Authorization header. */
public class Session extends DataSupport {
    private int id;
    private String token;

    public int getId() {
        return id;
    }

    public String getToken() {
        return token;
    }
}
