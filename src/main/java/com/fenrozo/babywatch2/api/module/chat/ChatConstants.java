/*
 * Defines the codes that classify chat messages: online state as strings, and chat kind, sender
 * end and content kind as ints. The receive binder matches ChatMsg content, sender_type and
 * msg_type against these values.
 */
package com.fenrozo.babywatch2.api.module.chat;

/**
 * Description:    ChatConstants
 */
public interface ChatConstants {


    /**
     * 消息在线状态
     */
    interface MessageOnlineState {
        /**
         * These are strings because the binder compares them with equals against a message's
         * content.
         */
        String ONLINESTATE_OFFLINE = "0";
        String ONLINESTATE_ONLINE = "1";
    }

    /**
     * 消息收发类型
     */
    interface MessageType {
        int MESSAGETYPE_GROUP = 0;
        int MESSAGETYPE_SINGLE = 1;
    }

    /**
     * 消息收发端
     */
    interface SenderType {
        int SENDERTYPE_MOBILE = 0;
        int SENDERTYPE_WATCH = 1;
    }

    /**
     * 消息内容类型
     */
    interface ChatMsgType {
        /**
         * The receive binder switches on these values to pick a bubble, and bill shares the text
         * bubble.
         */
        int MSGTYPE_TEXT = 0;
        int MSGTYPE_IMG = 1;
        int MSGTYPE_VOICE = 2;
        int MSGTYPE_EXPRESSION = 3;
        int MSGTYPE_BILL = 4;
        int MSGTYPE_CAPTURE = 5;
        int MSGTYPE_ELECTRICITY = 6;
        int MSGTYPE_ELECTRONIC_FENCE = 7;
        int MSGTYPE_SOS = 8;
        int MSGTYPE_ONLINE_STATUS = 9;
    }


}
