package com.fenrozo.babywatch2.view.wheel;

import android.content.Context;
import android.widget.TextView;

/** One line of a WheelView. */
public class WheelTextView extends TextView {

    public WheelTextView(Context context) {
        super(context);
    }
}
