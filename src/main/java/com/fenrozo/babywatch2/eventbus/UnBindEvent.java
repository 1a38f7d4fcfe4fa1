package com.fenrozo.babywatch2.eventbus;

public class UnBindEvent extends BaseEvent {
    public UnBindEvent(boolean success, Object obj) {
        super(success, obj);
    }
}
