package com.fenrozo.babywatch2.eventbus;

public class FenceEvent extends BaseEvent {
    public FenceEvent(boolean success, Object obj) {
        super(success, obj);
    }
}
