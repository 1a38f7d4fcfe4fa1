package com.fenrozo.babywatch2.utils;

import android.content.Context;
import android.speech.tts.TextToSpeech;

/**
 * Speaks navigation prompts with the platform's TextToSpeech. A newer prompt cuts off the one
 * being spoken; the last prompt given before the engine is ready is spoken once it is.
 */
public class TTSController implements TextToSpeech.OnInitListener {

    private static TTSController instance;
    private final TextToSpeech tts;
    private boolean ready;
    private String pending;

    private TTSController(Context context) {
        tts = new TextToSpeech(context.getApplicationContext(), this);
    }

    public static synchronized TTSController getInstance(Context context) {
        if (instance == null) {
            instance = new TTSController(context);
        }
        return instance;
    }

    @Override
    public void onInit(int status) {
        ready = status == TextToSpeech.SUCCESS;
        if (ready && pending != null) {
            playText(pending);
        }
        pending = null;
    }

    @SuppressWarnings("deprecation")
    public void playText(String text) {
        if (ready) {
            tts.speak(text, TextToSpeech.QUEUE_FLUSH, null);
        } else {
            pending = text;
        }
    }

    public void stopSpeaking() {
        pending = null;
        tts.stop();
    }
}
