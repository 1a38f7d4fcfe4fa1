package com.fenrozo.babywatch2.eventbus;

public class SyncDataEvent extends BaseEvent {
    public SyncDataEvent(boolean success, Object obj) {
        super(success, obj);
    }
}
