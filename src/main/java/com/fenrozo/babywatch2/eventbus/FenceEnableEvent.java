package com.fenrozo.babywatch2.eventbus;

public class FenceEnableEvent extends BaseEvent {
    public FenceEnableEvent(boolean success, Object obj) {
        super(success, obj);
    }
}
