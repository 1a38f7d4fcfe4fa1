package com.fenrozo.babywatch2.eventbus;

/**
 * Result of a request, posted on EventBus. On success obj is the payload (often null), on failure
 * the text to show.
 */
public class BaseEvent {
    protected boolean success;
    protected Object obj;

    public BaseEvent(boolean success, Object obj) {
        this.success = success;
        this.obj = obj;
    }

    public boolean isSuccess() {
        return success;
    }

    public Object getObj() {
        return obj;
    }
}
