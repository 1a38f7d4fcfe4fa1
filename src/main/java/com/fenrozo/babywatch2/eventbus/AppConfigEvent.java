package com.fenrozo.babywatch2.eventbus;

public class AppConfigEvent extends BaseEvent {
    public AppConfigEvent(boolean success, Object obj) {
        super(success, obj);
    }
}
