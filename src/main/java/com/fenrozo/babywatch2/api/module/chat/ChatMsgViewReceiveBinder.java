/*
 * Turns each received ChatMsg into a chat row for a MultiType RecyclerView list.
 * onCreateViewHolder inflates the receive layout and ViewHolder caches its sub-views;
 * onBindViewHolder fills the avatar and name, hides every bubble with goneMsgView, then shows and
 * wires the one bubble that matches msg_type. Battery, fence, SOS and online status share one
 * reminder bubble whose icon, title, text and background come from handlerRemindMsg. Holders are
 * recycled, so every bind resets visibility and replaces listeners rather than relying on earlier
 * state.
 */
package com.fenrozo.babywatch2.api.module.chat;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.fenrozo.babywatch2.R;
import com.fenrozo.babywatch2.activity.interaction.ChatActivity;
import com.fenrozo.babywatch2.api.module.chat.listener.ChatOnLongClickListener;
import com.fenrozo.babywatch2.api.module.chat.listener.ChatPicOnClickListener;
import com.fenrozo.babywatch2.api.module.chat.listener.SOSClickListener;
import com.fenrozo.babywatch2.api.module.chat.model.SosModel;
import com.fenrozo.babywatch2.chat.AvatarOnLongClickListener;
import com.fenrozo.babywatch2.chat.ChatHelper;
import com.fenrozo.babywatch2.chat.VoicePlayClickListener;
import com.fenrozo.babywatch2.gif.AlxGifHelper;
import com.fenrozo.babywatch2.gif.GifUrlHandler;
import com.fenrozo.babywatch2.utils.DefaultAvatarHelper;
import com.fenrozo.babywatch2.utils.GlideUtils;
import com.fenrozo.babywatch2.utils.NullNameUtils;
import com.pnikosis.materialishprogress.ProgressWheel;

import de.hdodenhof.circleimageview.CircleImageView;

import me.drakeet.multitype.ItemViewBinder;

import pl.droidsonroids.gif.GifImageView;

/**
 * Description:    ChatMsgViewReceiveBinder
 */


public class ChatMsgViewReceiveBinder extends ItemViewBinder<ChatMsg, ChatMsgViewReceiveBinder.ViewHolder> {

    /**
     * Used as the Context for strings, images and avatars, and handed to every click and
     * long-click listener built during binding.
     */
    private ChatActivity chatActivity;

    /**
     * One Gson instance created in the constructor and reused for every fence and SOS payload
     * parsed in handlerRemindMsg.
     */
    private Gson mGson;

    public ChatMsgViewReceiveBinder(ChatActivity chatActivity) {
        this.chatActivity = chatActivity;
        mGson = new Gson();
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // attachToRoot is false because the RecyclerView attaches the row itself; parent is still
        // passed so the XML layout params apply.
        View root = inflater.inflate(R.layout.item_chat_msg_receive, parent, false);
        return new ViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull ChatMsg chatMsg) {
        DefaultAvatarHelper.showChatDefaultAvatar(chatActivity, holder.civOtherAvatar, chatMsg);
        // The name starts as NullNameUtils.getNameEmpty of the stored sender name; only mobile
        // senders get it replaced by a name built from sender_name and call_name, so watch senders
        // keep the first form.
        StringBuilder sender_name = new StringBuilder(NullNameUtils.getNameEmpty(chatMsg.getSender_name()));
        if(chatMsg.getSender_type() == ChatConstants.SenderType.SENDERTYPE_MOBILE){
            sender_name = new StringBuilder(NullNameUtils.getShowName(chatActivity, chatMsg.getSender_name(), chatMsg.getCall_name()));
        }
        holder.tvOtherName.setText(sender_name);
        holder.civOtherAvatar.setOnLongClickListener(new AvatarOnLongClickListener(chatMsg, chatActivity));

        // This must run before the switch, because a recycled holder may still show the previous
        // message's bubble and each branch only turns its own bubble on. An unknown msg_type falls
        // to default and leaves the row with no bubble.
        goneMsgView(holder);

        // The listeners are rebuilt on every bind so they capture this chatMsg and not the one a
        // recycled holder last showed; one long-click instance is shared by whichever bubble is
        // shown.
        ChatOnLongClickListener chatOnLongClickListener = new ChatOnLongClickListener(chatActivity, chatMsg);
        ChatPicOnClickListener chatPicOnClickListener = new ChatPicOnClickListener(chatActivity, chatMsg);
        switch (chatMsg.getMsg_type()) {
            case ChatConstants.ChatMsgType.MSGTYPE_TEXT:
            // Bill messages show their content as plain text in the same bubble as text messages.
            case ChatConstants.ChatMsgType.MSGTYPE_BILL: {
                holder.tvOtherMsg.setVisibility(View.VISIBLE);
                holder.tvOtherMsg.setText(chatMsg.getContent());
                holder.tvOtherMsg.setOnLongClickListener(chatOnLongClickListener);
                holder.tvOtherMsg.setOnClickListener(new TextMsgDoubleClickListener(chatActivity, chatMsg));
                break;
            }
            case ChatConstants.ChatMsgType.MSGTYPE_IMG:
            // Captures render exactly like images: the image field loads into the same ImageView,
            // with the launcher icon resource passed to GlideUtils, and taps go to
            // ChatPicOnClickListener.
            case ChatConstants.ChatMsgType.MSGTYPE_CAPTURE: {
                holder.ivOtherImgMsg.setVisibility(View.VISIBLE);
                GlideUtils.showImage(chatActivity, chatMsg.getImage(),
                        R.mipmap.ic_launcher, holder.ivOtherImgMsg);
                holder.ivOtherImgMsg.setOnLongClickListener(chatOnLongClickListener);
                holder.ivOtherImgMsg.setOnClickListener(chatPicOnClickListener);
                break;
            }
            case ChatConstants.ChatMsgType.MSGTYPE_VOICE: {
                holder.llOtherVoiceMsg.setVisibility(View.VISIBLE);
                // video_duration fills the R.string.video_duration format for the label, and the
                // same number goes to ChatHelper.getStrByAmrLen for tvOtherVoiceLength.
                holder.tvVoiceOtherDuration.setText(
                        chatActivity.getString(R.string.video_duration, chatMsg.getVideo_duration()));
                holder.tvOtherVoiceLength.setText(ChatHelper.getStrByAmrLen(chatMsg.getVideo_duration()));
                holder.rlOtherVoiceMsg.setOnClickListener(new VoicePlayClickListener(chatActivity, chatMsg,
                        holder.ivOtherVoiceMsg, VoicePlayClickListener.RECEIVE));
                // The unread dot shows while isRead is false; setting it on every bind stops a
                // recycled row from keeping the previous message's dot.
                holder.ivVoiceOtherUnreadTag.setVisibility(chatMsg.isRead() ? View.GONE : View.VISIBLE);
                holder.rlOtherVoiceMsg.setOnLongClickListener(chatOnLongClickListener);
                break;
            }
            case ChatConstants.ChatMsgType.MSGTYPE_EXPRESSION: {
                holder.ivOtherEmojiMsg.setVisibility(View.VISIBLE);
                // The view is measured with no size limit so getMeasuredWidth has a value even
                // before the row is laid out. That width goes to AlxGifHelper with the gif from
                // GifUrlHandler.getDefaultGif and the child views found inside the emoji
                // container.
                holder.ivOtherEmojiMsg.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
                int width = holder.ivOtherEmojiMsg.getMeasuredWidth();
                AlxGifHelper.displayImage(
                        GifUrlHandler.getDefaultGif(chatMsg.getImage()),
                        (GifImageView) holder.ivOtherEmojiMsg.findViewById(R.id.gif_photo_view),
                        (ProgressWheel) holder.ivOtherEmojiMsg.findViewById(R.id.progress_wheel),
                        (TextView) holder.ivOtherEmojiMsg.findViewById(R.id.tv_progress), width);

                holder.ivOtherEmojiMsg.setOnLongClickListener(chatOnLongClickListener);
                break;
            }
            case ChatConstants.ChatMsgType.MSGTYPE_ELECTRICITY:
            case ChatConstants.ChatMsgType.MSGTYPE_ELECTRONIC_FENCE:
            case ChatConstants.ChatMsgType.MSGTYPE_SOS:
            case ChatConstants.ChatMsgType.MSGTYPE_ONLINE_STATUS: {
                holder.rlOtherRemindMsg.setVisibility(View.VISIBLE);
                holder.rlOtherRemindMsg.setOnLongClickListener(chatOnLongClickListener);
                // Only SOS reminders are clickable; the other kinds set the click listener to null
                // so a recycled row that last held an SOS doesn't keep its listener.
                if (chatMsg.getMsg_type() == ChatConstants.ChatMsgType.MSGTYPE_SOS) {
                    holder.rlOtherRemindMsg.setOnClickListener(new SOSClickListener(chatActivity, chatMsg));
                } else {
                    holder.rlOtherRemindMsg.setOnClickListener(null);
                }
                handlerRemindMsg(holder, chatMsg);
                break;
            }
            default:
                break;
        }
    }

    /**
     * Picks the icon, title, text and background for a reminder bubble from msg_type, then writes
     * all four views at the end. It starts from the SOS icon, the red background and an empty
     * title and text, which an unmatched type keeps.
     */
    private void handlerRemindMsg(ViewHolder holder, @NonNull ChatMsg chatMsg) {
        String remindTitle = "";
        String remindContent = "";
        String content = chatMsg.getContent();
        int imageResId = R.mipmap.ic_sos;
        int bgResId = R.drawable.chat_red_otherbg;
        switch (chatMsg.getMsg_type()) {
            case ChatConstants.ChatMsgType.MSGTYPE_BILL:
            case ChatConstants.ChatMsgType.MSGTYPE_ELECTRICITY:
                imageResId = R.mipmap.ic_electricity01;
                // The title reads remaining balance for bill and remaining battery for
                // electricity; the content is shown unchanged.
                remindTitle = chatMsg.getMsg_type() == ChatConstants.ChatMsgType.MSGTYPE_BILL?"剩余话费":"剩余电量";
                remindContent = content;
                bgResId = R.drawable.chat_dblue_otherbg;
                break;
            case ChatConstants.ChatMsgType.MSGTYPE_ELECTRONIC_FENCE:
                imageResId = R.mipmap.ic_electronicfence01;
                remindTitle = "电子围栏";
                // content must be a JSON object with name and status, because the parsed result is
                // used without a null check. Status 0 reads as left and any other value as
                // entered, followed by the fence name, so {"name":"School","status":0} gives
                // 离开了School.
                Fence fence = mGson.fromJson(content, Fence.class);
                int status = fence.getStatus();
                remindContent = (status==0?"离开了":"进入了") + fence.getName();
                bgResId = R.drawable.chat_dblue_otherbg;
                break;
            case ChatConstants.ChatMsgType.MSGTYPE_SOS:
                imageResId = R.mipmap.ic_sos;
                remindTitle = "当前位置";
                // SOS content is JSON parsed into SosModel, and only its address is shown, under a
                // current-location title.
                SosModel sosModel = mGson.fromJson(content, SosModel.class);
                remindContent = sosModel.getAddress();
                bgResId = R.drawable.chat_red_otherbg;
                break;
            case ChatConstants.ChatMsgType.MSGTYPE_ONLINE_STATUS:
                imageResId = R.mipmap.ic_offline;
                remindTitle = "在线状态";
                // Calling equals on the constant keeps null content from throwing. Only exactly
                // "0" reads as went offline, and anything else reads as came online; the offline
                // icon is used for both.
                remindContent = ChatConstants.MessageOnlineState.ONLINESTATE_OFFLINE.equals(content) ? "离线了" : "上线了";
                bgResId = R.drawable.chat_dblue_otherbg;
                break;
            default:
                break;
        }
        holder.tvRemindTitle.setText(remindTitle);
        holder.tvRemindContent.setText(remindContent);
        holder.ivRemindIcon.setImageResource(imageResId);
        holder.rlOtherRemindMsg.setBackgroundResource(bgResId);
    }

    /**
     * Hides all five message bubbles so onBindViewHolder can make exactly one visible.
     */
    private void goneMsgView(ViewHolder holder) {
        holder.tvOtherMsg.setVisibility(View.GONE);
        holder.ivOtherEmojiMsg.setVisibility(View.GONE);
        holder.ivOtherImgMsg.setVisibility(View.GONE);
        holder.llOtherVoiceMsg.setVisibility(View.GONE);
        holder.rlOtherRemindMsg.setVisibility(View.GONE);
    }

    /**
     * Shape of the electronic fence JSON payload; Gson fills name and status by matching field
     * names.
     */
    private class Fence {
        private String name;
        private int status;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }
    }

    /**
     * Caches every sub-view once per inflated row so binds don't repeat findViewById.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        CircleImageView civOtherAvatar;
        TextView tvOtherName;
        TextView tvOtherMsg;
        /**
         * Plain View container holding the gif view, progress wheel and progress text, which are
         * looked up inside it during emoji binding.
         */
        View ivOtherEmojiMsg;
        ImageView ivOtherImgMsg;
        ImageView ivOtherVoiceMsg;
        RelativeLayout rlOtherVoiceMsg;
        LinearLayout llOtherVoiceMsg;
        TextView tvVoiceOtherDuration;
        TextView tvOtherVoiceLength;
        ImageView ivVoiceOtherUnreadTag;
        RelativeLayout rlOtherRemindMsg;
        ImageView ivRemindIcon;
        TextView tvRemindTitle;
        TextView tvRemindContent;


        ViewHolder(View itemView) {
            super(itemView);
            civOtherAvatar = itemView.findViewById(R.id.civ_other_avatar);
            tvOtherName = itemView.findViewById(R.id.tv_other_name);
            tvOtherMsg = itemView.findViewById(R.id.tv_other_msg);
            ivOtherEmojiMsg = itemView.findViewById(R.id.iv_other_emoji_msg);
            ivOtherImgMsg = itemView.findViewById(R.id.iv_other_img_msg);
            ivOtherVoiceMsg = itemView.findViewById(R.id.iv_other_voice_msg);
            rlOtherVoiceMsg = itemView.findViewById(R.id.rl_other_voice_msg);
            llOtherVoiceMsg = itemView.findViewById(R.id.ll_other_voice_msg);
            tvVoiceOtherDuration = itemView.findViewById(R.id.tv_voice_other_duration);
            tvOtherVoiceLength = itemView.findViewById(R.id.tv_other_voice_length);
            ivVoiceOtherUnreadTag = itemView.findViewById(R.id.iv_voice_other_unread_tag);
            rlOtherRemindMsg = itemView.findViewById(R.id.rl_other_remind_msg);
            ivRemindIcon = itemView.findViewById(R.id.iv_remind_icon);
            tvRemindTitle = itemView.findViewById(R.id.tv_remind_title);
            tvRemindContent = itemView.findViewById(R.id.tv_remind_content);
        }
    }

}
