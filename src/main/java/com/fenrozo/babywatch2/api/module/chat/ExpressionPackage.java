package com.fenrozo.babywatch2.api.module.chat;

import org.litepal.crud.DataSupport;

import java.util.List;

/**
 * A package of emojis. LitePal uses id as the row id, so the server id is kept in pid; the emojis
 * are stored on their own.
 */
public class ExpressionPackage extends DataSupport {
    private int id;
    private int pid;
    private List<Expression> emojis;

    public int getId() {
        return id;
    }

    public int getPid() {
        return pid;
    }

    public void setPid(int pid) {
        this.pid = pid;
    }

    public List<Expression> getEmojis() {
        return emojis;
    }
}
