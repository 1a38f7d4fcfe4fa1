/*
 * Shows a dialog of actions when a chat message is long-pressed, built once per message with its
 * hosting ChatActivity. onLongClick passes the message to showOperationDialog, which picks one of
 * two item arrays depending on whether the message type is text. Text messages offer copy and
 * delete, and every other type offers only delete. Delete goes through delChatMsg.
 */
package com.fenrozo.babywatch2.api.module.chat.listener;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.fenrozo.babywatch2.R;
import com.fenrozo.babywatch2.activity.interaction.ChatActivity;
import com.fenrozo.babywatch2.api.module.chat.ChatConstants;
import com.fenrozo.babywatch2.api.module.chat.ChatMsg;
import com.fenrozo.babywatch2.chat.ChatHelper;
import com.fenrozo.babywatch2.litepal.LitepalHelper;
import com.fenrozo.babywatch2.utils.FileUtils;
import com.fenrozo.babywatch2.utils.MyTextUtils;

public class ChatOnLongClickListener implements View.OnLongClickListener {
    private ChatActivity chatActivity;
    private ChatMsg chatMsg;

    /**
     * Returning true marks the long press as consumed, so Android does not also deliver a normal
     * click when the finger lifts.
     */
    @Override
    public boolean onLongClick(View v) {
        showOperationDialog(chatMsg);
        return true;
    }

    /**
     * 操作对话框
     *
     * @param chatMsg
     */
    private void showOperationDialog(final ChatMsg chatMsg) {
        boolean isText;
        if (chatMsg.getMsg_type() == ChatConstants.ChatMsgType.MSGTYPE_TEXT) {
            isText = true;
        } else {
            isText = false;
        }

        // The switch below depends on the item order in these arrays. For the text array, index 0
        // copies and 1 deletes; for the other array, index 0 deletes. Reordering a resource array
        // changes which action runs.
        int itemsRes = isText ? R.array.chat_operation_text
                : R.array.chat_operation_voice;

        AlertDialog.Builder builder = new AlertDialog.Builder(chatActivity);
        // The anonymous click listener captures this final copy of the flag.
        final boolean textCopy = isText;

        builder.setItems(itemsRes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (textCopy) {
                    switch (which) {
                        case 0:
                            // "复制"
                            MyTextUtils
                                    .copy(chatMsg.getContent(), chatActivity);
                            break;
                        case 1:
                            // "删除"
                            delChatMsg(chatMsg);
                            break;
                        default:
                            break;
                    }
                } else {
                    switch (which) {
                        case 0:
                            // 删除
                            delChatMsg(chatMsg);
                            break;

                        default:
                            break;
                    }
                }
            }
        });
        builder.show();// 必须写,show,且写在设置内容的后面
    }

    /**
     * 删除聊天消息
     *
     * @param chatMsg
     */
    private void delChatMsg(ChatMsg chatMsg) {
        // The stored row is removed and the chat list reloaded before the local voice file is
        // deleted. The path is computed from the in-memory message, so the missing row does not
        // affect it.
        LitepalHelper.delChatMsgById(chatMsg.getId());
        chatActivity.loadChatData(false);

        // 删除本地语音文件
        if (chatMsg.getVideo() != null
                && !chatMsg.getVideo().trim().equals("")) {
            FileUtils.deleteFileWithPath(ChatHelper
                    .getLocalVoicePathByOnLineVideoUrl(chatMsg));
        }
    }

    /**
     * 构造
     */
    public ChatOnLongClickListener(ChatActivity chatActivity, ChatMsg chatMsg) {
        this.chatActivity = chatActivity;
        this.chatMsg = chatMsg;
    }
}
