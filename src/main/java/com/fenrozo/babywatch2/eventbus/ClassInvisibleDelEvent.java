package com.fenrozo.babywatch2.eventbus;

public class ClassInvisibleDelEvent extends BaseEvent {
    public ClassInvisibleDelEvent(boolean success, Object obj) {
        super(success, obj);
    }
}
