package com.fenrozo.babywatch2.api.module;

/** Envelope of every REST reply: {"success": bool, "data": T, "error": {"code", "message"}}. */
public class ServerResponse<T> {
    private boolean success;
    private T data;
    private CommomError error;

    public boolean isSuccess() {
        return success;
    }

    public T getData() {
        return data;
    }

    public CommomError getError() {
        return error;
    }

    @Override
    public String toString() {
        return "ServerResponse{success=" + success + ", data=" + data + ", error=" + error + "}";
    }
}
