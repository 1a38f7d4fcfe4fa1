/*
 * Read-only holder of a notice push: nothing here assigns the fields, so any field absent from the
 * payload reads as 0 or null.
 */
package com.fenrozo.babywatch2.api.module.mqtt;

/** Notice push; code tells what happened (see MQTTHelper). */
public class Notice {
    private int code;
    private String message;
    private String avatar;
    private int watche_user_id;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getAvatar() {
        return avatar;
    }

    public int getWatche_user_id() {
        return watche_user_id;
    }
}
