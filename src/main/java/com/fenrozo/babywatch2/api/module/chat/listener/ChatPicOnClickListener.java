/*
 * Opens a chat message's image in BigMsgShowActivity when the message view is tapped, using the
 * context and message given to the constructor.
 */
package com.fenrozo.babywatch2.api.module.chat.listener;

import android.content.Context;
import android.view.View;

import com.fenrozo.babywatch2.activity.interaction.BigMsgShowActivity;
import com.fenrozo.babywatch2.api.module.chat.ChatMsg;

public class ChatPicOnClickListener implements View.OnClickListener {
    private Context context;
    private ChatMsg chatMsg;

    /**
     * 构造
     */
    public ChatPicOnClickListener(Context context, ChatMsg chatMsg) {
        this.context = context;
        this.chatMsg = chatMsg;
    }

    @Override
    public void onClick(View v) {
        // The image is read at tap time, not at construction.
        BigMsgShowActivity.openBigMsgShowActivity(context, null, chatMsg.getImage());
    }
}
