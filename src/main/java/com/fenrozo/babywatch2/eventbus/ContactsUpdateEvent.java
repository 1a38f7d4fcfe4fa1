package com.fenrozo.babywatch2.eventbus;

public class ContactsUpdateEvent extends BaseEvent {
    public ContactsUpdateEvent(boolean success, Object obj) {
        super(success, obj);
    }
}
