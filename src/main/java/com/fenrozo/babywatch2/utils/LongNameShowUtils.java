/*
 * Shortens display names to three characters plus an ellipsis and supplies a "no name" string for
 * empty input.
 */
package com.fenrozo.babywatch2.utils;

import android.content.Context;
import android.text.TextUtils;

import com.fenrozo.babywatch2.R;

public class LongNameShowUtils {

    /**
     * A null or empty name returns R.string.not_name. For example, "abcdef" becomes "abc...",
     * while "abc" is returned unchanged.
     */
    public static String showName(Context activity, String name) {
        if (TextUtils.isEmpty(name))
            return activity.getApplicationContext().getString(R.string.not_name);
        else {
            if (name.length() > 3) {
                name = name.substring(0, 3) + "...";
            }
            return name;
        }
    }
}
