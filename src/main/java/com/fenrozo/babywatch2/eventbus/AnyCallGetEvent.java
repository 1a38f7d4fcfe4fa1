package com.fenrozo.babywatch2.eventbus;

public class AnyCallGetEvent extends BaseEvent {
    public AnyCallGetEvent(boolean success, Object obj) {
        super(success, obj);
    }
}
