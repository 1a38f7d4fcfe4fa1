/*
 * Binds a ChatTime item into a row that shows only its date-time text. The holder finds the text
 * view once per inflated row, and each bind just sets the string.
 */
package com.fenrozo.babywatch2.api.module.chat;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenrozo.babywatch2.R;

import me.drakeet.multitype.ItemViewBinder;

public class ChatTimeViewBinder extends ItemViewBinder<ChatTime, ChatTimeViewBinder.ViewHolder> {
    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_chat_time, parent, false);
        return new ViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull ChatTime chatTime) {
        // Setting the text on every bind replaces whatever a recycled row showed before.
        holder.tvDateTime.setText(chatTime.getDateTime());
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvDateTime;

        ViewHolder(View itemView) {
            super(itemView);
            tvDateTime = (TextView) itemView.findViewById(R.id.tv_date_time);
        }
    }
}
