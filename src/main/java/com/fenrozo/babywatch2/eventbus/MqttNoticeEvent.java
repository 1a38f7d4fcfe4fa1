package com.fenrozo.babywatch2.eventbus;

public class MqttNoticeEvent extends BaseEvent {
    public MqttNoticeEvent(boolean success, Object obj) {
        super(success, obj);
    }
}
