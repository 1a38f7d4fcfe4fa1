package com.fenrozo.babywatch2.eventbus;

public class PowerSwitchUpdateEvent extends BaseEvent {
    public PowerSwitchUpdateEvent(boolean success, Object obj) {
        super(success, obj);
    }
}
