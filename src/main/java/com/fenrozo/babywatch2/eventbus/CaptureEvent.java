package com.fenrozo.babywatch2.eventbus;

public class CaptureEvent extends BaseEvent {
    public CaptureEvent(boolean success, Object obj) {
        super(success, obj);
    }
}
