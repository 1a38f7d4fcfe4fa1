/*
 * Keeps unread message counts per chat in the app's shared preferences, using the chat id itself
 * as the key. Each change posts UnReadMsgChangeEvent. The total is found by summing the counts of
 * every stored conversation. The chat the user is viewing is also saved here under the key
 * "chatId".
 */
package com.fenrozo.babywatch2.chat;

import com.blankj.utilcode.util.LogUtils;
import com.fenrozo.babywatch2.MyApp;
import com.fenrozo.babywatch2.api.module.chat.ChatConversation;
import com.fenrozo.babywatch2.eventbus.UnReadMsgChangeEvent;
import com.fenrozo.babywatch2.litepal.LitepalHelper;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class UnReadMsgCountHelper {
    /**
     * 保存未读消息数量，其key为chat_id
     *
     * @param chatId
     */
    public static void saveUnReadMsgCount(String chatId) {
        // Reads the stored count and adds one, e.g. 3 becomes 4; a chat with no entry reads as 0
        // and becomes 1.
        saveUnReadMsgCount(chatId, getUnReadMsgCountByChatId(chatId) + 1);
    }

    /**
     * 重置未读消息，主要用于进入到聊天页面时调用
     *
     * @param chatId
     */
    public static void resetUnReadMsgCount(String chatId) {
        saveUnReadMsgCount(chatId, 0);
    }

    private static void saveUnReadMsgCount(String chatId, int count) {
        MyApp.getPreferences().edit().putInt(chatId, count).apply();
        // Posted on both increment and reset so badge views can refresh.
        EventBus.getDefault().post(new UnReadMsgChangeEvent(true, null));
    }

    /**
     * 获取所有聊天会话的未读消息数量之和
     *
     * @return
     */
    public static int getAllUnReadMsgCount() {
        int unReadMsgCount = 0;
        List<ChatConversation> chatConversations = LitepalHelper.getAllChatConversations();
        for (ChatConversation chatConversation : chatConversations) {
            // Conversations with no stored count add 0.
            unReadMsgCount += getUnReadMsgCountByChatId(chatConversation.getChat_id());
        }
        return unReadMsgCount;
    }

    /**
     * 通过chatId去获取该chat的未读消息数量
     *
     * @param chatId
     * @return
     */
    public static int getUnReadMsgCountByChatId(String chatId) {
        return MyApp.getPreferences().getInt(chatId, 0);
    }

    /**
     * 将用户的当前所在的Chat_id保存到缓存中
     *
     * @param chatId
     */
    public static void saveCurrentChatId(String chatId) {
        LogUtils.i("saveCurrentChatId chatId= " + chatId);
        MyApp.getPreferences().edit().putString("chatId", chatId).apply();
    }

    /**
     * 获取用户当前所在的chatId
     *
     * @return
     */
    public static String getCurrentChatId() {
        // Gives an empty string when no chat has been saved.
        return MyApp.getPreferences().getString("chatId", "");
    }
}
