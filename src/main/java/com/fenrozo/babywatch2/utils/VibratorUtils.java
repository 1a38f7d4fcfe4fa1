package com.fenrozo.babywatch2.utils;

import android.content.Context;
import android.os.Vibrator;

public class VibratorUtils {

    /** pattern: off/on times in ms; repeat: index to repeat from, -1 for once. */
    public static void vibrate(Context context, long[] pattern, int repeat) {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null && vibrator.hasVibrator()) {
            vibrator.vibrate(pattern, repeat);
        }
    }
}
