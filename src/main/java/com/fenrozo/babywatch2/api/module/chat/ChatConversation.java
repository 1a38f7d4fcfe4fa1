/*
 * Stores a chat conversation as a LitePal row. id is the row id that LitePal manages, so the
 * server's conversation id is kept in cid and set through setCid. The remaining fields come from
 * the server and have getters only.
 */
package com.fenrozo.babywatch2.api.module.chat;

import org.litepal.crud.DataSupport;

/**
 * A chat (type 0 = group, 1 = single). LitePal uses id as the row id, so the server id is kept in
 * cid.
 */
public class ChatConversation extends DataSupport {
    private int id;
    private int cid;
    private String chat_id;
    private String chat_topic;
    private String avatar;
    private int type;
    private int user_id;
    private int watche_user_id;
    private String watche_user_name;

    public int getId() {
        return id;
    }

    public int getCid() {
        return cid;
    }

    public void setCid(int cid) {
        this.cid = cid;
    }

    public String getChat_id() {
        return chat_id;
    }

    public String getChat_topic() {
        return chat_topic;
    }

    public String getAvatar() {
        return avatar;
    }

    public int getType() {
        return type;
    }

    public int getUser_id() {
        return user_id;
    }

    public int getWatche_user_id() {
        return watche_user_id;
    }

    public String getWatche_user_name() {
        return watche_user_name;
    }
}
