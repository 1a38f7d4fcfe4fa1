package com.fenrozo.babywatch2.eventbus;

public class GetWatchUserEvent extends BaseEvent {
    public GetWatchUserEvent(boolean success, Object obj) {
        super(success, obj);
    }
}
