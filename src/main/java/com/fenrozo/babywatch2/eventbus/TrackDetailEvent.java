package com.fenrozo.babywatch2.eventbus;

public class TrackDetailEvent extends BaseEvent {
    public TrackDetailEvent(boolean success, Object obj) {
        super(success, obj);
    }
}
