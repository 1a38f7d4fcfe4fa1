package com.fenrozo.babywatch2.eventbus;

public class SendChatEvent extends BaseEvent {
    public SendChatEvent(boolean success, Object obj) {
        super(success, obj);
    }
}
