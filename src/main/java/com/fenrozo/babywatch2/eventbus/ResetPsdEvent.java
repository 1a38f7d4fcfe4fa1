package com.fenrozo.babywatch2.eventbus;

public class ResetPsdEvent extends BaseEvent {
    public ResetPsdEvent(boolean success, Object obj) {
        super(success, obj);
    }
}
