/*
 * Holds the look of one menu button and inflates a TextView for it on demand; SwipeMenuListView
 * reads the width and calls createView each time it binds the open row.
 */
package com.fenrozo.babywatch2.view.swipemenulistview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenrozo.babywatch2.R;

/** One button of a row's menu: a titled block of a given width and background. */
public class SwipeMenuItem {
    private final Context context;
    private int background;
    private int width;
    private String title;
    private int titleColor;
    private int titleSize;

    public SwipeMenuItem(Context context) {
        this.context = context;
    }

    /** A colour or drawable resource. */
    public void setBackground(int background) {
        this.background = background;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitleColor(int titleColor) {
        this.titleColor = titleColor;
    }

    public void setTitleSize(int titleSize) {
        this.titleSize = titleSize;
    }

    /**
     * The width in pixels becomes the button's fixed layout width, and an unset 0 gives a button
     * that takes no space.
     */
    int getWidth() {
        return width;
    }

    TextView createView(ViewGroup parent) {
        TextView view = (TextView) LayoutInflater.from(context).inflate(R.layout.layout_swipe_menu_item, parent, false);
        view.setText(title);
        // titleColor is a colour value, not a resource id, so an unset 0 gives transparent text;
        // titleSize is in scaled pixels.
        view.setTextColor(titleColor);
        view.setTextSize(titleSize);
        // background is a resource id, and 0 removes any background.
        view.setBackgroundResource(background);
        return view;
    }
}
