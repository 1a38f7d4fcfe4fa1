package com.fenrozo.babywatch2.eventbus;

public class LogoutEvent extends BaseEvent {
    public LogoutEvent(boolean success, Object obj) {
        super(success, obj);
    }
}
