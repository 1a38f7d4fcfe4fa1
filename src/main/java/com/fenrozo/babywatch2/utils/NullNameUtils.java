package com.fenrozo.babywatch2.utils;

import android.content.Context;
import android.text.TextUtils;

import com.fenrozo.babywatch2.R;

/**
 * Names to show for people whose name may be missing.
 */
public class NullNameUtils {

    /** The name, or "" when there is none. */
    public static String getNameEmpty(String name) {
        return name == null ? "" : name;
    }

    /**
     * "nickname(callName)" when both exist, else whichever exists, else the "no name" text.
     */
    public static String getShowName(Context context, String nickname, String callName) {
        if (TextUtils.isEmpty(nickname)) {
            return getPhoneNickName(context, callName);
        }
        if (TextUtils.isEmpty(callName)) {
            return nickname;
        }
        return nickname + "(" + callName + ")";
    }

    public static String getPhoneNickName(Context context, String nickname) {
        return TextUtils.isEmpty(nickname) ? context.getString(R.string.not_name) : nickname;
    }
}
