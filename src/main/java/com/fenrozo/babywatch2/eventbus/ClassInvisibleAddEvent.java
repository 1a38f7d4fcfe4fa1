package com.fenrozo.babywatch2.eventbus;

public class ClassInvisibleAddEvent extends BaseEvent {
    public ClassInvisibleAddEvent(boolean success, Object obj) {
        super(success, obj);
    }
}
