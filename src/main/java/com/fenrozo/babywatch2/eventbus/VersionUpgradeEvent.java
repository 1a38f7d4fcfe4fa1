package com.fenrozo.babywatch2.eventbus;

public class VersionUpgradeEvent extends BaseEvent {
    public VersionUpgradeEvent(boolean success, Object obj) {
        super(success, obj);
    }
}
