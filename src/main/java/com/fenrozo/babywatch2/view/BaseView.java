/*
 * Keeps the creating context, and an inflater built from it, in protected fields so subclasses can
 * inflate their layouts without looking them up.
 */
package com.fenrozo.babywatch2.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

/**
 * Base of compound views that inflate their layout into themselves.
 */
public class BaseView extends FrameLayout {

    protected Context mContext;
    protected LayoutInflater mLayoutInflater;

    public BaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
    }
}
