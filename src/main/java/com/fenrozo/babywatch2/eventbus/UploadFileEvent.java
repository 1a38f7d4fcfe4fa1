package com.fenrozo.babywatch2.eventbus;

public class UploadFileEvent extends BaseEvent {
    public UploadFileEvent(boolean success, Object obj) {
        super(success, obj);
    }
}
