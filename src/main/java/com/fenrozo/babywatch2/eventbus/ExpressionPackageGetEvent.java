package com.fenrozo.babywatch2.eventbus;

public class ExpressionPackageGetEvent extends BaseEvent {
    public ExpressionPackageGetEvent(boolean success, Object obj) {
        super(success, obj);
    }
}
