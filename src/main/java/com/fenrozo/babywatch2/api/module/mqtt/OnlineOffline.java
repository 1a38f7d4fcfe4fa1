/*
 * Read-only push holder; a missing type reads as 0, the watch value.
 */
package com.fenrozo.babywatch2.api.module.mqtt;

/** Online/offline push; type 0 = watch, 1 = phone. */
public class OnlineOffline {
    private int type;
    private int user_id;

    public int getType() {
        return type;
    }

    public int getUser_id() {
        return user_id;
    }
}
