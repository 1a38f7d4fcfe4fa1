package com.fenrozo.babywatch2.eventbus;

public class ContactsGetEvent extends BaseEvent {
    public ContactsGetEvent(boolean success, Object obj) {
        super(success, obj);
    }
}
