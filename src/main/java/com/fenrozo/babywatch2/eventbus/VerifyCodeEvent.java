package com.fenrozo.babywatch2.eventbus;

public class VerifyCodeEvent extends BaseEvent {
    public VerifyCodeEvent(boolean success, Object obj) {
        super(success, obj);
    }
}
