/*
 * Binds one chat conversation row in a multitype RecyclerView list: avatar, topic, a preview of
 * the newest stored message with its time, and an unread badge. Each bind reads the local database
 * for the last message and the unread helper for the count, so a row shows the stored state at
 * bind time. Tapping a row opens ChatActivity for that conversation, and long presses are left
 * unconsumed.
 */
package com.fenrozo.babywatch2.bean;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.blankj.utilcode.util.LogUtils;
import com.fenrozo.babywatch2.R;
import com.fenrozo.babywatch2.activity.interaction.ChatActivity;
import com.fenrozo.babywatch2.api.module.chat.ChatConversation;
import com.fenrozo.babywatch2.api.module.chat.ChatMsg;
import com.fenrozo.babywatch2.api.module.chat.WechatTimeFormat;
import com.fenrozo.babywatch2.chat.UnReadMsgCountHelper;
import com.fenrozo.babywatch2.litepal.LitepalHelper;
import com.fenrozo.babywatch2.utils.DateUtils;
import com.fenrozo.babywatch2.utils.GlideUtils;
import com.fenrozo.babywatch2.utils.NullNameUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import me.drakeet.multitype.ItemViewBinder;

public class ChatConversationViewBinder extends ItemViewBinder<ChatConversation, ChatConversationViewBinder.ViewHolder> {

    /**
     * Used for the string resources in previews and supplied through the constructor.
     */
    private Context mContext;

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // attachToRoot is false because the RecyclerView attaches the row itself.
        View root = inflater.inflate(R.layout.item_chat_conversation, parent, false);
        return new ViewHolder(root);
    }

    public ChatConversationViewBinder(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull final ChatConversation chatConversation) {
        //设置群组或宝贝头像
        if (chatConversation.getType() == 0){
            //群组
            holder.civAvatar.setImageResource(R.mipmap.ic_familygroup);
        }else {
            //单聊
            GlideUtils.showImage(holder.itemView.getContext(), chatConversation.getAvatar(), R.mipmap.baby01, holder.civAvatar);

        }
        //设置名称，群组或是宝贝名
        holder.tvChatTopic.setText(chatConversation.getChat_topic());
        //设置最后一条聊天记录内容以及时间
        ChatMsg chatMsg = LitepalHelper.findLastChatByChatId(chatConversation.getChat_id());
        // A conversation with no stored messages shows a placeholder text and clears the time, so
        // a recycled row keeps no stale time.
        if (chatMsg == null) {
            //提醒没有聊天数据
            holder.tvContent.setText(mContext.getString(R.string.no_chat_data));
            holder.tvTime.setText("");
        } else {
            holder.tvContent.setText(getLastChatContent(chatMsg));
            // The stored chat_time string is parsed to a Date, and its epoch milliseconds are
            // formatted for display.
            holder.tvTime.setText(WechatTimeFormat.getNewChatTime(DateUtils.toDate(chatMsg.getChat_time()).getTime()));
        }
        //设置未读的消息总数
        int unReadMsgCount = UnReadMsgCountHelper.getUnReadMsgCountByChatId(chatConversation.getChat_id());
        // A count of 0 hides the badge, but the text is still set, so a reused row never shows an
        // old number when the badge becomes visible again.
        holder.tvUnreadCount.setVisibility(unReadMsgCount == 0 ? View.GONE : View.VISIBLE);
        holder.tvUnreadCount.setText(String.valueOf(unReadMsgCount));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtils.i(chatConversation);
                // Passes the conversation's getId value, not the chat_id used for the lookups
                // above.
                holder.itemView.getContext().startActivity(ChatActivity.chatActivityIntent(holder.itemView.getContext(),chatConversation.getId()));
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returning false leaves the long press unconsumed.
                return false;
            }
        });
    }

    /**
     * Builds the preview text: a "name:" prefix for messages of type 0, then the body chosen by
     * msg_type. For example, a type 0 text message with content "hi" gives the sender's show name
     * followed by ":hi". A msg_type outside 0 to 9 adds nothing, which leaves only the prefix or
     * an empty string.
     */
    private String getLastChatContent(ChatMsg chatMsg) {
        StringBuilder content = new StringBuilder("");
        if (chatMsg.getType() == 0) {
            //群聊才加上昵称
            content.append(NullNameUtils.getShowName(mContext, chatMsg.getSender_name(), chatMsg.getCall_name()));
            content.append(":");
        }
        switch (chatMsg.getMsg_type()) {
            case 0:
                content.append(chatMsg.getContent());
                break;
            case 1:
                content.append(mContext.getString(R.string.image));
                break;
            case 2:
                content.append(mContext.getString(R.string.voice));
                break;
            case 3:
                // The expression resource is a format string filled with the message content.
                content.append(mContext.getString(R.string.expression,chatMsg.getContent()));
                break;
            case 4:
                content.append(mContext.getString(R.string.bill));
                break;
            case 5:
                content.append(mContext.getString(R.string.capture));
                break;
            case 6:
                content.append(mContext.getString(R.string.electricity));
                break;
            case 7:
                content.append(mContext.getString(R.string.electronic_fence1));
                break;
            case 8:
                content.append(mContext.getString(R.string.sos));
                break;
            case 9:
                content.append(mContext.getString(R.string.online_status));
                break;
        }
        return content.toString();
    }

    /**
     * Looks up the row's views once, when the row is created, so binding does not search the
     * layout again.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        CircleImageView civAvatar;
        TextView tvChatTopic;
        TextView tvContent;
        TextView tvTime;
        TextView tvUnreadCount;

        ViewHolder(View itemView) {
            super(itemView);
            civAvatar = itemView.findViewById(R.id.civ_avatar);
            tvChatTopic = itemView.findViewById(R.id.tv_chat_topic);
            tvContent = itemView.findViewById(R.id.tv_content);
            tvTime = itemView.findViewById(R.id.tv_time);
            tvUnreadCount = itemView.findViewById(R.id.tv_unread_count);
        }
    }
}
