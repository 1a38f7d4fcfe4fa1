package com.fenrozo.babywatch2.eventbus;

public class LoginEvent extends BaseEvent {
    public LoginEvent(boolean success, Object obj) {
        super(success, obj);
    }
}
