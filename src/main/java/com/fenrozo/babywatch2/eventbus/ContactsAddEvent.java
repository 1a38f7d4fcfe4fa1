package com.fenrozo.babywatch2.eventbus;

public class ContactsAddEvent extends BaseEvent {
    public ContactsAddEvent(boolean success, Object obj) {
        super(success, obj);
    }
}
