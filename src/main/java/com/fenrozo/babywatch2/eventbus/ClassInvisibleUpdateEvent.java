package com.fenrozo.babywatch2.eventbus;

public class ClassInvisibleUpdateEvent extends BaseEvent {
    public ClassInvisibleUpdateEvent(boolean success, Object obj) {
        super(success, obj);
    }
}
