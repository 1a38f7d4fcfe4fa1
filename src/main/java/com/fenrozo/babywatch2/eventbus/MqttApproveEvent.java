package com.fenrozo.babywatch2.eventbus;

public class MqttApproveEvent extends BaseEvent {
    public MqttApproveEvent(boolean success, Object obj) {
        super(success, obj);
    }
}
