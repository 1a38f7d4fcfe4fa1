package com.fenrozo.babywatch2.eventbus;

public class AlarmEvent extends BaseEvent {
    public AlarmEvent(boolean success, Object obj) {
        super(success, obj);
    }
}
