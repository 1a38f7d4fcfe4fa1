package com.fenrozo.babywatch2.eventbus;

public class BindEvent extends BaseEvent {
    public BindEvent(boolean success, Object obj) {
        super(success, obj);
    }
}
