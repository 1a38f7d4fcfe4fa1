package com.fenrozo.babywatch2.eventbus;

public class UpdateUserInfoEvent extends BaseEvent {
    public UpdateUserInfoEvent(boolean success, Object obj) {
        super(success, obj);
    }
}
