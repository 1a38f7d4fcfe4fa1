/*
 * Holds one chat message as a LitePal model: extending DataSupport lets LitePal store and load its
 * fields as table columns. The constructor fills the content fields, while id, isRead,
 * isSendSuccess and msg_id start at their defaults and are set later through setters. The receive
 * binder reads sender_type, msg_type, content, image, video_duration, isRead and the name fields
 * to decide how a row is drawn.
 */
package com.fenrozo.babywatch2.api.module.chat;

import org.litepal.crud.DataSupport;

/**
 * Description:    ChatMsg
 */


public class ChatMsg extends DataSupport{

    /**
     * Row id; the constructor never sets it, so it is 0 until setId is called or LitePal assigns
     * one on save.
     */
    private int id;
    /**
     * Drives the unread dot on received voice messages; it starts false.
     */
    private boolean isRead;
    /**
     * The constructor never sets this, so every new message is false until setSendSuccess(true).
     */
    private boolean isSendSuccess;

    /**
     * Left null by the constructor; only setMsg_id fills it.
     */
    private String msg_id;//数据库的消息id
    private String chat_id;
    private int sender_id;
    /**
     * Compared against ChatConstants.SenderType; mobile senders get a display name built from
     * call_name as well as sender_name.
     */
    private int sender_type;
    private String sender_time;
    private String sender_name;
    private String sender_avatar;
    private int watche_user_id;
    private String watche_user_name;
    private int type;
    /**
     * Meaning depends on msg_type: plain text for text and bill, a battery reading shown as is,
     * fence or SOS JSON, or an online state code where exactly "0" means offline.
     */
    private String content;
    /**
     * One of ChatConstants.ChatMsgType; it selects which bubble the binder shows.
     */
    private int msg_type;
    /**
     * Image location for image and capture messages, and also the gif source for expression
     * messages.
     */
    private String image;
    private String video;
    /**
     * Voice length, used for both the duration label and ChatHelper.getStrByAmrLen.
     */
    private int video_duration;
    private String chat_time;
    private int emoji;
    /**
     * Combined with sender_name to build the shown name when the sender is a mobile.
     */
    private String call_name;

    /**
     * Takes every field from chat_id to call_name in declaration order; id, isRead, isSendSuccess
     * and msg_id stay at 0, false, false and null.
     */
    public ChatMsg(String chat_id, int sender_id, int sender_type, String sender_time, String sender_name,
                   String sender_avatar, int watche_user_id, String watche_user_name, int type, String content, int msg_type,
                   String image, String video, int video_duration, String chat_time, int emoji, String call_name) {
        this.chat_id = chat_id;
        this.sender_id = sender_id;
        this.sender_type = sender_type;
        this.sender_time = sender_time;
        this.sender_name = sender_name;
        this.sender_avatar = sender_avatar;
        this.watche_user_id = watche_user_id;
        this.watche_user_name = watche_user_name;
        this.type = type;
        this.content = content;
        this.msg_type = msg_type;
        this.image = image;
        this.video = video;
        this.video_duration = video_duration;
        this.chat_time = chat_time;
        this.emoji = emoji;
        this.call_name = call_name;
    }

    @Override
    public String toString() {
        // Prints all 21 fields; string values are wrapped in single quotes, so a null prints as
        // 'null'.
        return "ChatMsg{" +
                "id=" + id +
                ", isRead=" + isRead +
                ", isSendSuccess=" + isSendSuccess +
                ", msg_id='" + msg_id + '\'' +
                ", chat_id='" + chat_id + '\'' +
                ", sender_id=" + sender_id +
                ", sender_type=" + sender_type +
                ", sender_time='" + sender_time + '\'' +
                ", emoji=" + emoji +
                ", sender_name='" + sender_name + '\'' +
                ", sender_avatar='" + sender_avatar + '\'' +
                ", watche_user_id=" + watche_user_id +
                ", watche_user_name='" + watche_user_name + '\'' +
                ", type=" + type +
                ", content='" + content + '\'' +
                ", msg_type=" + msg_type +
                ", image='" + image + '\'' +
                ", video='" + video + '\'' +
                ", video_duration=" + video_duration +
                ", chat_time='" + chat_time + '\'' +
                ", call_name='" + call_name + '\'' +
                '}';
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public boolean isRead() {
        return isRead;
    }

    /**
     * The binder reads this through isRead(), and once it is true the voice unread dot is hidden.
     */
    public void setRead(boolean read) {
        isRead = read;
    }

    public boolean isSendSuccess() {
        return isSendSuccess;
    }

    public void setSendSuccess(boolean sendSuccess) {
        isSendSuccess = sendSuccess;
    }

    public String getMsg_id() {
        return msg_id;
    }

    public void setMsg_id(String msg_id) {
        this.msg_id = msg_id;
    }

    public String getChat_id() {
        return chat_id;
    }

    public void setChat_id(String chat_id) {
        this.chat_id = chat_id;
    }

    public int getSender_id() {
        return sender_id;
    }

    public void setSender_id(int sender_id) {
        this.sender_id = sender_id;
    }

    public int getSender_type() {
        return sender_type;
    }

    public void setSender_type(int sender_type) {
        this.sender_type = sender_type;
    }

    public String getSender_time() {
        return sender_time;
    }

    public void setSender_time(String sender_time) {
        this.sender_time = sender_time;
    }

    public int getEmoji() {
        return emoji;
    }

    public void setEmoji(int emoji) {
        this.emoji = emoji;
    }

    public String getSender_name() {
        return sender_name;
    }

    public void setSender_name(String sender_name) {
        this.sender_name = sender_name;
    }

    public String getSender_avatar() {
        return sender_avatar;
    }

    public void setSender_avatar(String sender_avatar) {
        this.sender_avatar = sender_avatar;
    }

    public int getWatche_user_id() {
        return watche_user_id;
    }

    public void setWatche_user_id(int watche_user_id) {
        this.watche_user_id = watche_user_id;
    }

    public String getWatche_user_name() {
        return watche_user_name;
    }

    public void setWatche_user_name(String watche_user_name) {
        this.watche_user_name = watche_user_name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getMsg_type() {
        return msg_type;
    }

    public void setMsg_type(int msg_type) {
        this.msg_type = msg_type;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getVideo() {
        return video;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    public int getVideo_duration() {
        return video_duration;
    }

    public void setVideo_duration(int video_duration) {
        this.video_duration = video_duration;
    }

    public String getChat_time() {
        return chat_time;
    }

    public void setChat_time(String chat_time) {
        this.chat_time = chat_time;
    }

    public String getCall_name() {
        return call_name;
    }

    public void setCall_name(String call_name) {
        this.call_name = call_name;
    }
}
