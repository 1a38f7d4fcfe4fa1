package com.fenrozo.babywatch2.eventbus;

public class GetChatGroupEvent extends BaseEvent {
    public GetChatGroupEvent(boolean success, Object obj) {
        super(success, obj);
    }
}
