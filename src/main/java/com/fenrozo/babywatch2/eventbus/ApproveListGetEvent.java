package com.fenrozo.babywatch2.eventbus;

public class ApproveListGetEvent extends BaseEvent {
    public ApproveListGetEvent(boolean success, Object obj) {
        super(success, obj);
    }
}
