package com.fenrozo.babywatch2.utils;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import java.io.IOException;

/**
 * Short feedback sounds from the assets, loaded once into a SoundPool: a touch sound (start of a
 * voice recording) and a select sound (a wheel item selected).
 */
public class SoundPoolUtils {

    private static SoundPoolUtils instance;
    private final SoundPool soundPool = new SoundPool(2, AudioManager.STREAM_SYSTEM, 0);
    private final int touchSound;
    private final int selectSound;

    private SoundPoolUtils(Context context) {
        touchSound = load(context, "msg_dongdong.mp3");
        selectSound = load(context, "msg_shuipao.mp3");
    }

    public static synchronized SoundPoolUtils getInstance(Context context) {
        if (instance == null) {
            instance = new SoundPoolUtils(context.getApplicationContext());
        }
        return instance;
    }

    private int load(Context context, String asset) {
        try {
            return soundPool.load(context.getAssets().openFd(asset), 1);
        } catch (IOException e) {
            return 0;
        }
    }

    public void playTouchSound() {
        soundPool.play(touchSound, 1f, 1f, 1, 0, 1f);
    }

    public void playSelectSound() {
        soundPool.play(selectSound, 1f, 1f, 1, 0, 1f);
    }
}
