package com.fenrozo.babywatch2.eventbus;

public class WatchDeviceInfoEvent extends BaseEvent {
    public WatchDeviceInfoEvent(boolean success, Object obj) {
        super(success, obj);
    }
}
