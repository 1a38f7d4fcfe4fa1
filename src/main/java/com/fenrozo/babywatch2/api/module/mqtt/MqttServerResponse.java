package com.fenrozo.babywatch2.api.module.mqtt;

/** Envelope of an MQTT push: {"success": bool, "data": T}. */
public class MqttServerResponse<T> {
    private boolean success;
    private T data;

    public boolean isSuccess() {
        return success;
    }

    public T getData() {
        return data;
    }
}
