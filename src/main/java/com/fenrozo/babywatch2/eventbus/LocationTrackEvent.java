package com.fenrozo.babywatch2.eventbus;

public class LocationTrackEvent extends BaseEvent {
    public LocationTrackEvent(boolean success, Object obj) {
        super(success, obj);
    }
}
