/*
 * Binds one ChatMsg into the send-side chat row and sets its avatar, name, sending spinner and one
 * body view. The body view depends on the message type: text, animated emoji, image, or voice.
 * onCreateViewHolder inflates the row, and the ViewHolder looks up its child views once. Each
 * onBindViewHolder resets the shared body views, then shows and wires only the one that matches
 * the message type. The ChatActivity passed in at construction is the context for strings, image
 * loading and every listener.
 */
package com.fenrozo.babywatch2.api.module.chat;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenrozo.babywatch2.R;
import com.fenrozo.babywatch2.activity.interaction.ChatActivity;
import com.fenrozo.babywatch2.api.module.chat.listener.ChatOnLongClickListener;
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

public class ChatMsgViewSendBinder extends ItemViewBinder<ChatMsg, ChatMsgViewSendBinder.ViewHolder> {
    private ChatActivity chatActivity;
    public ChatMsgViewSendBinder(ChatActivity chatActivity) {
        this.chatActivity = chatActivity;
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // attachToRoot is false because the RecyclerView attaches the row itself; passing the
        // parent still lets the layout's own params apply.
        View root = inflater.inflate(R.layout.item_chat_msg_send, parent, false);
        return new ViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull ChatMsg chatMsg) {
        DefaultAvatarHelper.showChatDefaultAvatar(chatActivity, holder.civMeAvatar, chatMsg);
        // The name starts as the empty-safe sender name; mobile senders instead get a display name
        // built from the sender name and the call name.
        StringBuilder sender_name = new StringBuilder(NullNameUtils.getNameEmpty(chatMsg.getSender_name()));
        if (chatMsg.getSender_type() == ChatConstants.SenderType.SENDERTYPE_MOBILE) {
            sender_name = new StringBuilder(NullNameUtils.getShowName(chatActivity, chatMsg.getSender_name(), chatMsg.getCall_name()));
        }
        holder.tvMeName.setText(sender_name);

        // Listeners are set again on every bind because holders are recycled, and each new
        // listener captures the message now bound.
        holder.civMeAvatar.setOnLongClickListener(new AvatarOnLongClickListener(chatMsg, chatActivity));
        // This must run before the switch, or a body view shown for an earlier message in this
        // recycled row would stay visible next to the new one.
        goneMsgView(holder);
        // One long-click listener is shared by whichever body view the switch shows.
        ChatOnLongClickListener chatOnLongClickListener = new ChatOnLongClickListener(chatActivity, chatMsg);
        // The spinner shows until the message reports success; INVISIBLE rather than GONE keeps
        // its space, so the row does not shift when sending finishes.
        holder.pbSendingMsg.setVisibility(chatMsg.isSendSuccess() ? View.INVISIBLE : View.VISIBLE);
        // A type that matches no case leaves every body view hidden, so only the avatar, name and
        // spinner appear.
        switch (chatMsg.getMsg_type()) {
            case ChatConstants.ChatMsgType.MSGTYPE_TEXT://文字消息
                //处理文字消息
                holder.tvMeMsg.setVisibility(View.VISIBLE);
                holder.tvMeMsg.setText(chatMsg.getContent());
                holder.tvMeMsg.setOnLongClickListener(chatOnLongClickListener);
                // A fresh listener per bind means double-click timing starts at zero for each
                // bound message.
                holder.tvMeMsg.setOnClickListener(new TextMsgDoubleClickListener(chatActivity, chatMsg));
                break;
            case ChatConstants.ChatMsgType.MSGTYPE_EXPRESSION://表情消息
                //处理表情消息
                holder.ivMeEmojiMsg.setVisibility(View.VISIBLE);
                // Measuring with 0, which is an UNSPECIFIED spec, gives the view's wanted width
                // before layout has run; that width sizes the gif below.
                holder.ivMeEmojiMsg.measure(0, 0);
                int width = holder.ivMeEmojiMsg.getMeasuredWidth();
                // The emoji view is a container, and its gif view, progress wheel and progress
                // text are looked up inside it for the gif helper.
                AlxGifHelper.displayImage(GifUrlHandler.getDefaultGif(chatMsg.getImage()), (GifImageView) holder.ivMeEmojiMsg.findViewById(R.id.gif_photo_view), (ProgressWheel) holder.ivMeEmojiMsg.findViewById(R.id.progress_wheel), (TextView) holder.ivMeEmojiMsg.findViewById(R.id.tv_progress), width);
                holder.ivMeEmojiMsg.setOnLongClickListener(chatOnLongClickListener);
                break;
            case ChatConstants.ChatMsgType.MSGTYPE_IMG://图片消息
            // Both types share the same image view and Glide load, which passes the launcher icon
            // resource along with the image URL.
            case ChatConstants.ChatMsgType.MSGTYPE_CAPTURE://自定义表情消息
                //处理图片消息
                holder.ivMeImgMsg.setVisibility(View.VISIBLE);
                GlideUtils.showImage(chatActivity, chatMsg.getImage(), R.mipmap.ic_launcher, holder.ivMeImgMsg);
                holder.ivMeImgMsg.setOnLongClickListener(chatOnLongClickListener);
                break;
            case ChatConstants.ChatMsgType.MSGTYPE_VOICE://语音消息
                //处理语音消息
                holder.llMeVoiceMsg.setVisibility(View.VISIBLE);
                // One duration value feeds two labels: one formatted through a string resource,
                // the other through ChatHelper.getStrByAmrLen.
                holder.tvVoiceMeDuration.setText(chatActivity.getString(R.string.video_duration, chatMsg.getVideo_duration()));
                holder.tvMeVoiceLength.setText(ChatHelper.getStrByAmrLen(chatMsg.getVideo_duration()));
                // Click and long-click go on the surrounding layout, while the voice icon is
                // handed to the player listener marked SEND.
                holder.rlMeVoiceMsg.setOnClickListener(new VoicePlayClickListener(chatActivity, chatMsg, holder.ivMeVoiceMsg, VoicePlayClickListener.SEND));
                holder.rlMeVoiceMsg.setOnLongClickListener(chatOnLongClickListener);
                break;
        }
    }

    private void goneMsgView(ViewHolder holder) {
        holder.tvMeMsg.setVisibility(View.GONE);
        holder.ivMeEmojiMsg.setVisibility(View.GONE);
        holder.ivMeImgMsg.setVisibility(View.GONE);
        holder.llMeVoiceMsg.setVisibility(View.GONE);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        CircleImageView civMeAvatar;

        TextView tvMeName;

        TextView tvMeMsg;

        /**
         * This is typed as a plain View because it is a container whose children are found in
         * onBindViewHolder.
         */
        View ivMeEmojiMsg;
        ImageView ivMeImgMsg;
        ImageView ivMeVoiceMsg;
        RelativeLayout rlMeVoiceMsg;
        LinearLayout llMeVoiceMsg;
        TextView tvVoiceMeDuration;
        TextView tvMeVoiceLength;
        ImageView ivVoiceMeUnreadTag;
        ProgressBar pbSendingMsg;

        ViewHolder(View itemView) {
            super(itemView);
            civMeAvatar = (CircleImageView) itemView.findViewById(R.id.civ_me_avatar);
            tvMeName = (TextView) itemView.findViewById(R.id.tv_me_name);
            tvMeMsg = (TextView) itemView.findViewById(R.id.tv_me_msg);
            ivMeEmojiMsg = itemView.findViewById(R.id.iv_me_emoji_msg);
            ivMeImgMsg = (ImageView) itemView.findViewById(R.id.iv_me_img_msg);
            ivMeVoiceMsg = (ImageView) itemView.findViewById(R.id.iv_me_voice_msg);
            rlMeVoiceMsg = (RelativeLayout) itemView.findViewById(R.id.rl_me_voice_msg);
            llMeVoiceMsg = (LinearLayout) itemView.findViewById(R.id.ll_me_voice_msg);
            tvVoiceMeDuration = (TextView) itemView.findViewById(R.id.tv_voice_me_duration);
            tvMeVoiceLength = (TextView) itemView.findViewById(R.id.tv_me_voice_length);
            ivVoiceMeUnreadTag = (ImageView) itemView.findViewById(R.id.iv_voice_me_unread_tag);
            pbSendingMsg = (ProgressBar) itemView.findViewById(R.id.pb_sending_msg);
        }
    }
}
