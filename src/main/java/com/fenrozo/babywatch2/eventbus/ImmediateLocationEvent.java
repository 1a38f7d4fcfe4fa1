package com.fenrozo.babywatch2.eventbus;

public class ImmediateLocationEvent extends BaseEvent {
    public ImmediateLocationEvent(boolean success, Object obj) {
        super(success, obj);
    }
}
