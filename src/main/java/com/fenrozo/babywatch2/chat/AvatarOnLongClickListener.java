/*
 * Long-press handler for a message avatar that puts "@name " into the chat activity's input box,
 * using the message's sender name.
 */
package com.fenrozo.babywatch2.chat;

import android.view.View;

import com.fenrozo.babywatch2.activity.interaction.ChatActivity;
import com.fenrozo.babywatch2.api.module.chat.ChatMsg;

/**
 * 长按事件，点击头像添加@XXX
 */
public class AvatarOnLongClickListener implements View.OnLongClickListener {
    private ChatMsg chatMsg;
    private ChatActivity chatActivity;
    public AvatarOnLongClickListener(ChatMsg chatMsgParam, ChatActivity chatActivity){
        this.chatMsg = chatMsgParam;
        this.chatActivity = chatActivity;
    }
    @Override
    public boolean onLongClick(View v) {
        String name = null;
        // Sender types 1 and 0 both take the sender name, and any other type keeps null and
        // becomes "@ ".
        if (chatMsg.getSender_type() == 1){
            //被宝贝@
            name = chatMsg.getSender_name();
        }else if(chatMsg.getSender_type() == 0){
            //被成员@
            name =  chatMsg.getSender_name();
        }
        if (name == null || name.equals("")){
            name = "";
        }
        chatActivity.setEtChatMsg("@" + name + " ");
        // Returns false, so the long press is not consumed.
        return false;
    }
}
