package com.fenrozo.babywatch2.api.module.chat;

import org.litepal.crud.DataSupport;

/** A member of a group chat; type 1 = the watch (user_id is then the watch id), 0 = a phone user. */
public class ChatGroup extends DataSupport {
    private int type;
    private int user_id;
    private String nickname;
    private String avatar;

    public int getType() {
        return type;
    }

    public int getUser_id() {
        return user_id;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    @Override
    public String toString() {
        return "ChatGroup{type=" + type + ", user_id=" + user_id + ", nickname='" + nickname
                + "', avatar='" + avatar + "'}";
    }
}
