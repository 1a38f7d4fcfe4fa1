package com.fenrozo.babywatch2.eventbus;

public class PowerSwitchGetEvent extends BaseEvent {
    public PowerSwitchGetEvent(boolean success, Object obj) {
        super(success, obj);
    }
}
