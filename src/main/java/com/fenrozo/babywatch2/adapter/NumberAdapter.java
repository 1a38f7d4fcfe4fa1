/*
 * Feeds a wheel's rows from a fixed array of strings, one centred WheelTextView per value. getView
 * reuses the given view only when it is already a WheelTextView and otherwise creates one. It sets
 * tag, text, gravity, size and colour on every call, so a reused view never keeps its old row's
 * position or look.
 */
package com.fenrozo.babywatch2.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.fenrozo.babywatch2.R;
import com.fenrozo.babywatch2.view.wheel.WheelTextView;

/**
 * Rows of a WheelView: one WheelTextView per value, tagged with its position (the wheel's listener
 * reads the tag as the child index).
 */
public class NumberAdapter extends BaseAdapter {
    private final Context context;
    /**
     * The array is stored as passed, and getCount follows its length.
     */
    private final String[] datas;

    public NumberAdapter(Context context, String[] datas) {
        this.context = context;
        this.datas = datas;
    }

    @Override
    public int getCount() {
        return datas.length;
    }

    @Override
    public Object getItem(int position) {
        return datas[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    @SuppressWarnings("deprecation")
    public View getView(int position, View convertView, ViewGroup parent) {
        WheelTextView textView = convertView instanceof WheelTextView ? (WheelTextView) convertView : new WheelTextView(context);
        // The tag is reset on each call, so a reused view carries its new position rather than the
        // one it was built for.
        textView.setTag(position);
        textView.setText(datas[position]);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(14);
        textView.setTextColor(context.getResources().getColor(R.color.main_gray));
        return textView;
    }
}
