package com.fenrozo.babywatch2.eventbus;

public class MyLocationEvent extends BaseEvent {
    public MyLocationEvent(boolean success, Object obj) {
        super(success, obj);
    }
}
