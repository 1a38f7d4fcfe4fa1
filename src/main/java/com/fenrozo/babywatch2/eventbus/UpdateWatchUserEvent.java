package com.fenrozo.babywatch2.eventbus;

public class UpdateWatchUserEvent extends BaseEvent {
    public UpdateWatchUserEvent(boolean success, Object obj) {
        super(success, obj);
    }
}
