package com.fenrozo.babywatch2.eventbus;

public class GetCareListEvent extends BaseEvent {
    public GetCareListEvent(boolean success, Object obj) {
        super(success, obj);
    }
}
