/*
 * Inflates its row layout into itself, then reads the title and icon from the XML attributes once,
 * in the constructor; after that only the right-hand note changes.
 */
package com.fenrozo.babywatch2.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenrozo.babywatch2.R;

/**
 * Menu row: icon and title from the app:menuIcon / app:menuTitle attributes, and a short note on
 * the right set through setMenuExt.
 */
public class MenuItemView extends LinearLayout {

    private TextView extView;

    public MenuItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Children from the layout line up left to right, centred vertically.
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.view_menu_item, this);
        extView = (TextView) findViewById(R.id.menu_item_ext);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MenuItemView);
        ((TextView) findViewById(R.id.menu_item_title)).setText(a.getString(R.styleable.MenuItemView_menuTitle));
        int icon = a.getResourceId(R.styleable.MenuItemView_menuIcon, 0);
        // A resource id of 0 means no icon attribute was given, so the icon view keeps the
        // visibility set in its layout.
        if (icon != 0) {
            ImageView iconView = (ImageView) findViewById(R.id.menu_item_icon);
            iconView.setImageResource(icon);
            iconView.setVisibility(View.VISIBLE);
        }
        // The TypedArray has to be recycled after reading and is not used afterwards.
        a.recycle();
    }

    public void setMenuExt(String extText) {
        extView.setText(extText);
    }
}
