/*
 * Grid adapter that shows chat group members from a list: avatar, shortened nickname and a watch
 * tag for entries of type 1. Each row is tagged with its ChatGroup so that click code can read the
 * item from the view.
 */
package com.fenrozo.babywatch2.chat;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenrozo.babywatch2.R;
import com.fenrozo.babywatch2.api.module.chat.ChatGroup;
import com.fenrozo.babywatch2.utils.LongNameShowUtils;
import com.fenrozo.babywatch2.utils.PicassoUtils;

import java.util.List;

class ChatGroupGvAdapter extends BaseAdapter {
    private Context mContext;
    private List<ChatGroup> chatGroups;

    /**
     * Replaces only the list reference, and the grid redraws after notifyDataSetChanged is called.
     */
    void setChatGroups(List<ChatGroup> chatGroups) {
        this.chatGroups = chatGroups;
    }

    ChatGroupGvAdapter(Context context, List<ChatGroup> chatGroups) {
        mContext = context;
        this.chatGroups = chatGroups;
    }

    @Override
    public int getCount() {
        return chatGroups.size();
    }

    @Override
    public Object getItem(int position) {
        return chatGroups.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses a recycled row when one is given, and views are looked up on every call because
        // no holder is kept.
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.layout_chat_group_item, null);
        }
        ChatGroup chatGroup = chatGroups.get(position);
        ImageView avatar = convertView.findViewById(R.id.riv_avatar);
        TextView nickName = convertView.findViewById(R.id.tv_watch_nickname1);
        ImageView watchTag = convertView.findViewById(R.id.iv_watch_tag);
        int chatGroupType = chatGroup.getType();
        // Type 1 uses the baby placeholder and shows the watch tag, while every other type uses
        // the custom-head placeholder and hides the tag.
        PicassoUtils.showImage(mContext, chatGroup.getAvatar(), chatGroupType == 1 ? R.mipmap.baby01 : R.mipmap.customheads01, avatar);
        nickName.setText(LongNameShowUtils.showName(mContext, chatGroup.getNickname()));
        watchTag.setVisibility(chatGroupType == 1 ? View.VISIBLE : View.GONE);
        convertView.setTag(chatGroups.get(position));
        return convertView;
    }
}
