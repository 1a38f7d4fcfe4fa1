package com.fenrozo.babywatch2;

/** App-wide constants; the chat constants live in api.module.chat.ChatConstants. */
public class Constants {
    /** Sent as the app name to v1/config/app and v1/config/app/upgrade. */
    public static final String APP_ENGLISH_NAME = "BabyWatch2";
    /** Authorization header of v2/register, which is sent before any session exists. */
    public static final String REGISTER_TOKEN = "Bearer babywatch2-register";
}
