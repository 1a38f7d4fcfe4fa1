package com.fenrozo.babywatch2.api.module.chat;

/** Time header row of the chat list. */
public class ChatTime {
    private final String dateTime;

    public ChatTime(String dateTime) {
        this.dateTime = dateTime;
    }

    public String getDateTime() {
        return dateTime;
    }
}
