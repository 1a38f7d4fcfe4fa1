/*
 * Sends chat messages for one conversation and offers static helpers for the chat screen. Each
 * send method fills fixed defaults into sendChatMsg, which checks the network and MQTT connection
 * and builds a ChatMsg from the conversation and the logged-in user. Then, on a background thread,
 * it publishes the message's JSON through a SendChatEvent, stores the message locally and posts a
 * ChatEvent. The static helpers pad voice bubbles, tell whether the current user sent a message,
 * read an EditText's length limit, and build local paths as chat root, watch id and chat id for
 * the files that cacheVideo downloads.
 */
package com.fenrozo.babywatch2.chat;

import android.support.annotation.NonNull;
import android.text.InputFilter;
import android.widget.EditText;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.google.gson.Gson;
import com.fenrozo.babywatch2.MyApp;
import com.fenrozo.babywatch2.R;
import com.fenrozo.babywatch2.api.module.chat.ChatConversation;
import com.fenrozo.babywatch2.api.module.chat.ChatMsg;
import com.fenrozo.babywatch2.api.module.chat.Expression;
import com.fenrozo.babywatch2.api.module.watch.BindRelationship;
import com.fenrozo.babywatch2.eventbus.ChatEvent;
import com.fenrozo.babywatch2.eventbus.SendChatEvent;
import com.fenrozo.babywatch2.litepal.LitepalHelper;
import com.fenrozo.babywatch2.utils.BamToast;
import com.fenrozo.babywatch2.utils.DateUtils;
import com.fenrozo.babywatch2.utils.PathUtils;

import java.io.File;
import java.lang.reflect.Field;

import org.greenrobot.eventbus.EventBus;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class ChatHelper {
    private ChatConversation mChatConversation;
    private Gson mGson;

    public ChatHelper(ChatConversation chatConversation) {
        this.mChatConversation = chatConversation;
        mGson = new Gson();
    }

    public void sendTextMessage(String content) {
        // Unused fields are passed as empty strings and -1, the same convention every send method
        // follows.
        sendChatMsg(content, 0, "", "", -1, -1);
    }

    public void sendImageMessage(String imageUrl) {
        sendChatMsg("", 1, imageUrl, "", -1, -1);
    }

    public void sendVideoMessage(String videoUrl, int video_duration) {
        sendChatMsg("", 2, "", videoUrl, video_duration, -1);
    }

    public void sendExpressionMessage(Expression expression) {
        // The expression name travels as the content, and its emoji code must parse as an int, or
        // Integer.parseInt throws NumberFormatException before anything is sent.
        sendChatMsg(expression.getName(), 3, expression.getEmoji_url(), "", -1, Integer.parseInt(expression.getEmoji()));
    }

    public void sendCaptureMessage() {
        sendChatMsg("", 5, "", "", -1, -1);
    }

    private void sendChatMsg(String content, int msg_type, String image, String video, int video_duration, int emoji) {
        // Either failed check shows a toast and returns without building or storing the message.
        if (!NetworkUtils.isConnected()) {
            BamToast.show(R.string.not_network);
            return;
        }
        if (!((MyApp) MyApp.getInstance().getApplicationContext()).isMqttConnect()) {
            BamToast.show(R.string.server_connect_fail);
            return;
        }
        String chat_id = mChatConversation.getChat_id();
        int sender_id = LitepalHelper.getUserIdInt();
        // Messages sent here always carry sender_type 0, which is the case isMeSendThisMsg matches
        // against the stored user id.
        int sender_type = 0;
        int watche_user_id = mChatConversation.getWatche_user_id();
        String sender_name = LitepalHelper.getUser().getNickname();
        String sender_callname = "";
        // The call name comes from the bind relationship for this conversation's watch user and
        // stays empty when none exists.
        BindRelationship bindRelationship = LitepalHelper.getBindRelationshipByWatchUserId(watche_user_id);
        if (bindRelationship != null) {
            sender_callname = bindRelationship.getCall_name();
        }
        String sender_photo = LitepalHelper.getUser().getAvatar();
        String watche_user_name = mChatConversation.getWatche_user_name();
        int type = mChatConversation.getType();
        // The sender's message id is the current time in milliseconds, written as text.
        String sender_msg_id = System.currentTimeMillis() + "";
        String chat_time = DateUtils.dateString();

        final ChatMsg chatMsgSend = new ChatMsg(chat_id, sender_id, sender_type, sender_msg_id, sender_name, sender_photo, watche_user_id, watche_user_name, type, content,
                msg_type, image, video, video_duration, chat_time, emoji, sender_callname);
        // JSON conversion and the database write run off the calling thread, and ChatEvent is
        // posted only after saveChatMsg returns, so listeners that reload from the database see
        // the new message.
        new Thread() {
            @Override
            public void run() {
                String json = mGson.toJson(chatMsgSend);
                EventBus.getDefault().post(new SendChatEvent(false, json));
                //保存自己的聊天消息内容
                LitepalHelper.saveChatMsg(chatMsgSend);
                EventBus.getDefault().post(new ChatEvent());
            }
        }.start();
    }

    /**
     * Width padding from the voice length. Example: amrLen 10 gives 15 loops, so 2 + 30 = 32
     * spaces. Any amrLen of 25 or above gives exactly 30 loops, so 62 spaces.
     */
    public static String getStrByAmrLen(int amrLen) {
        StringBuilder builder = new StringBuilder("  ");
        int maxLen = 30;
        int len = amrLen + 5 > maxLen ? maxLen : amrLen + 5;
        for (int i = 0; i < len; i++) {
            builder.append("  ");
        }
        return builder.toString();
    }

    public static boolean isMeSendThisMsg(ChatMsg chatMsg) {
        int sender_type = chatMsg.getSender_type();
        int sender_id = chatMsg.getSender_id();
        // Only member senders (type 0) whose id matches the stored user's id count as sent by this
        // user.
        if (sender_type == 0) {
            // 是不是自己
            if (sender_id == LitepalHelper.getUserIdInt()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Finds an InputFilter.LengthFilter by class name and reads its private mMax field by
     * reflection. Returns 0 when the field has no length filter or reflection throws, and with
     * several length filters the last one wins.
     */
    public int getMaxLength(EditText et) {
        int maxLength = 0;
        try {
            InputFilter[] inputFilters = et.getFilters();
            for (InputFilter filter : inputFilters) {
                Class<?> c = filter.getClass();
                if (c.getName().equals("android.text.InputFilter$LengthFilter")) {
                    Field[] f = c.getDeclaredFields();
                    for (Field field : f) {
                        if (field.getName().equals("mMax")) {
                            field.setAccessible(true);
                            maxLength = (Integer) field.get(filter);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return maxLength;
    }

    public static String getLocalVoicePathByOnLineVideoUrl(ChatMsg chatMsg) {
        // The file name is the last "/" segment of the video URL, so "a/b/c.amr" gives "c.amr".
        String[] videoArr = chatMsg.getVideo().split("/");
        String videoName = videoArr[videoArr.length - 1];
        return getLocalVideoSavePath(chatMsg) + "/" + videoName;
    }

    public static String getLocalVideoSavePath(@NonNull ChatMsg chatMsg) {
        String videoParentDir = getLocalVideoChatPathWatch();
        String videoSubDir = getLocalVideoChatPathChat(chatMsg.getChat_id());
        // Used both as the download directory in cacheVideo and, with a file name appended, as the
        // local voice path.
        return getLocalVideoChatPath() + "/" + videoParentDir + "/" + videoSubDir + "/";
    }

    public static String getLocalVideoSavePath(@NonNull String chatId) {
        String videoParentDir = getLocalVideoChatPathWatch();
        String videoSubDir = getLocalVideoChatPathChat(chatId);
        return getLocalVideoChatPath() + "/" + videoParentDir + "/" + videoSubDir + "/";
    }

    //录音文件的一级目录
    public static String getLocalVideoChatPath() {
        return PathUtils.getInstance(MyApp.getInstance()).getChatPath(MyApp.getInstance()).getPath() + "/";
    }

    //录音文件二级目录即为每个watch的id为目录
    public static String getLocalVideoChatPathWatch() {
        return LitepalHelper.getWatchUser().getWatchId() + "/";
    }

    //录音文件三级目录即为每个群组的concversationId为目录
    public static String getLocalVideoChatPathChat(String chatId) {
        // Looks up the stored conversation and returns its chat_id, so for a stored conversation
        // the result is chatId plus "/".
        return LitepalHelper.getChatConversationByChatId(chatId).getChat_id() + "/";
    }

    public static void cacheVideo(ChatMsg chatMsg) {
        // Downloads the message's video URL into its local save directory with auto-rename on, and
        // only success is handled, by logging the file path.
        RequestParams params = new RequestParams(chatMsg.getVideo());
        params.setSaveFilePath(getLocalVideoSavePath(chatMsg));
        params.setAutoRename(true);
        x.http().get(params, new Callback.ProgressCallback<File>() {
            @Override
            public void onWaiting() {

            }

            @Override
            public void onStarted() {

            }

            @Override
            public void onLoading(long total, long current, boolean isDownloading) {

            }

            @Override
            public void onSuccess(File result) {
                LogUtils.i(result.getAbsolutePath());
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }
}
