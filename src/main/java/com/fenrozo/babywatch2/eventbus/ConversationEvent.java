package com.fenrozo.babywatch2.eventbus;

public class ConversationEvent extends BaseEvent {
    public ConversationEvent(boolean success, Object obj) {
        super(success, obj);
    }
}
