package com.fenrozo.babywatch2.eventbus;

public class RegisterEvent extends BaseEvent {
    public RegisterEvent(boolean success, Object obj) {
        super(success, obj);
    }
}
