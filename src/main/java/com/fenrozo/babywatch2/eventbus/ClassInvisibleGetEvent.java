package com.fenrozo.babywatch2.eventbus;

public class ClassInvisibleGetEvent extends BaseEvent {
    public ClassInvisibleGetEvent(boolean success, Object obj) {
        super(success, obj);
    }
}
