/*
 * Turns clicks on a text message into a double-click check: a second click within 500 ms opens
 * BigMsgShowActivity with the message content. A firstClickTime of 0 means no click is pending.
 * For example, clicks at 1000 and 1300 ms differ by 300, which opens the viewer; clicks at 1000
 * and 2000 ms only reset the state.
 */
package com.fenrozo.babywatch2.api.module.chat;

import android.os.SystemClock;
import android.view.View;

import com.fenrozo.babywatch2.activity.interaction.BigMsgShowActivity;
import com.fenrozo.babywatch2.activity.interaction.ChatActivity;

class TextMsgDoubleClickListener implements View.OnClickListener {
    private ChatMsg chatMsg;
    private ChatActivity chatActivity;
    long firstClickTime = 0;
    long secondClickTime = 0;

    TextMsgDoubleClickListener(ChatActivity chatActivity, ChatMsg chatMsg) {
        this.chatMsg = chatMsg;
        this.chatActivity = chatActivity;
    }

    @Override
    public void onClick(View view) {
        if (firstClickTime > 0) {
            secondClickTime = SystemClock.uptimeMillis();
            if (secondClickTime - firstClickTime < 500) {
                //双击,进入内容大图查看Activity
                BigMsgShowActivity.openBigMsgShowActivity(chatActivity, chatMsg.getContent(), "");
            }
            // The reset after any second click means a third click starts a new pair.
            firstClickTime = 0;
        } else {
            firstClickTime = SystemClock.uptimeMillis();
        }
    }
}
