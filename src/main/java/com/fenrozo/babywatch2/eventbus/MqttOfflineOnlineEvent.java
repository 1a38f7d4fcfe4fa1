package com.fenrozo.babywatch2.eventbus;

public class MqttOfflineOnlineEvent extends BaseEvent {
    public MqttOfflineOnlineEvent(boolean success, Object obj) {
        super(success, obj);
    }
}
