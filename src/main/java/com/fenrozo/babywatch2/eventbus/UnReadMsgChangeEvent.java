package com.fenrozo.babywatch2.eventbus;

public class UnReadMsgChangeEvent extends BaseEvent {
    public UnReadMsgChangeEvent(boolean success, Object obj) {
        super(success, obj);
    }
}
