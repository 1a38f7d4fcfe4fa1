package com.fenrozo.babywatch2.eventbus;

public class AnyCallSetEvent extends BaseEvent {
    public AnyCallSetEvent(boolean success, Object obj) {
        super(success, obj);
    }
}
