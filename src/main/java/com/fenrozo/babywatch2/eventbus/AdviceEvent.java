package com.fenrozo.babywatch2.eventbus;

public class AdviceEvent extends BaseEvent {
    public AdviceEvent(boolean success, Object obj) {
        super(success, obj);
    }
}
