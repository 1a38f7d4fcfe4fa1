/*
 * Adapts a list of tags to rows that show each tag's name. The row layout is inflated only when no
 * view is offered for reuse, and otherwise only the text is rewritten. The list is held by
 * reference, so a caller changes it and then refreshes the adapter to update the rows.
 */
package com.fenrozo.babywatch2.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenrozo.babywatch2.R;
import com.ximalaya.ting.android.opensdk.model.tag.Tag;

import java.util.List;

/**
 * The Grow-up tab's row of tag names.
 */
public class TagAdapter extends BaseAdapter {

    private final Activity activity;
    private final List<Tag> tags;

    public TagAdapter(Activity activity, List<Tag> tags) {
        this.activity = activity;
        this.tags = tags;
    }

    @Override
    public int getCount() {
        return tags.size();
    }

    @Override
    public Object getItem(int position) {
        return tags.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so the ids follow the list order.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(R.layout.item_tag, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.tv_tag)).setText(tags.get(position).getTagName());
        return convertView;
    }
}
