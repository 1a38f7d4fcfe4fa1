/*
 * Inflates its layout into itself and keeps four child views. Callers fill the left or right slot
 * through putView, which also shows the slot, or swap the title and the centre view with titleHide
 * and showTitle. The getters hand out the title view and the right slot for direct changes.
 */
package com.fenrozo.babywatch2.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenrozo.babywatch2.R;

/**
 * Title bar of the base screens: a left slot (back arrow), the title, an optional view that can
 * take the title's place, and a right slot. The slots stay hidden until a view is put in them.
 */
public class TitleBar extends RelativeLayout {

    private FrameLayout leftLayout;
    private FrameLayout rightLayout;
    private TextView titleView;
    private LinearLayout centerLayout;

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_title_bar, this);
        leftLayout = (FrameLayout) findViewById(R.id.titlebar_left);
        rightLayout = (FrameLayout) findViewById(R.id.titlebar_right);
        titleView = (TextView) findViewById(R.id.titlebar_title);
        centerLayout = (LinearLayout) findViewById(R.id.titlebar_center);
    }

    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    public void setTitle(int resId) {
        titleView.setText(resId);
    }

    public TextView getTitleView() {
        return titleView;
    }

    public View getRightLayout() {
        return rightLayout;
    }

    public void setLeftLayoutListener(View leftView, OnClickListener l) {
        putView(leftLayout, leftView, l);
    }

    public void setRightLayoutListener(View rightView, OnClickListener l) {
        putView(rightLayout, rightView, l);
    }

    private void putView(FrameLayout slot, View view, OnClickListener l) {
        // A slot holds one view at a time, so the old one goes before the new one is added.
        slot.removeAllViews();
        slot.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // The listener goes on both slot and view, since a clickable view takes the taps itself;
        // with a null listener the slot's listener is cleared, but the view keeps any listener it
        // had.
        slot.setOnClickListener(l);
        if (l != null) {
            view.setOnClickListener(l);
        }
        slot.setVisibility(VISIBLE);
    }

    public void setLeftViewVisibility(int visibility) {
        leftLayout.setVisibility(visibility);
    }

    public void setRightViewVisibility(int visibility) {
        rightLayout.setVisibility(visibility);
    }

    /**
     * The view stays hidden behind the title until titleHide() swaps them.
     */
    public void setTitleCenterView(View center, LinearLayout.LayoutParams params) {
        // Replaces any earlier centre view; visibility stays as it is until titleHide or showTitle
        // changes it.
        centerLayout.removeAllViews();
        centerLayout.addView(center, params);
    }

    public void showTitle() {
        titleView.setVisibility(VISIBLE);
        centerLayout.setVisibility(GONE);
    }

    public void titleHide() {
        // These two methods never show the title and the centre view at the same time.
        titleView.setVisibility(GONE);
        centerLayout.setVisibility(VISIBLE);
    }
}
