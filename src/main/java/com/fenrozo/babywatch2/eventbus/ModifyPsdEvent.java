package com.fenrozo.babywatch2.eventbus;

public class ModifyPsdEvent extends BaseEvent {
    public ModifyPsdEvent(boolean success, Object obj) {
        super(success, obj);
    }
}
