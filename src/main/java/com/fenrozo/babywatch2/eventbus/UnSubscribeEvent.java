package com.fenrozo.babywatch2.eventbus;

public class UnSubscribeEvent extends BaseEvent {
    public UnSubscribeEvent(boolean success, Object obj) {
        super(success, obj);
    }
}
