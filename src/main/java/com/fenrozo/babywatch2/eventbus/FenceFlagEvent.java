package com.fenrozo.babywatch2.eventbus;

public class FenceFlagEvent extends BaseEvent {
    public FenceFlagEvent(boolean success, Object obj) {
        super(success, obj);
    }
}
