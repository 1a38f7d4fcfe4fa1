package com.fenrozo.babywatch2.api.module.chat;

import org.litepal.crud.DataSupport;

/** An emoji of an expression package; package_id is its package's server id. */
public class Expression extends DataSupport {
    private int package_id;
    private String name;
    /** Numeric string, sent as the emoji number of the chat message. */
    private String emoji;
    private String emoji_url;

    public String getName() {
        return name;
    }

    public String getEmoji() {
        return emoji;
    }

    public String getEmoji_url() {
        return emoji_url;
    }
}
