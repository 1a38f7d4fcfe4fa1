package com.fenrozo.babywatch2.eventbus;

public class WatchCommandEvent extends BaseEvent {
    public WatchCommandEvent(boolean success, Object obj) {
        super(success, obj);
    }
}
