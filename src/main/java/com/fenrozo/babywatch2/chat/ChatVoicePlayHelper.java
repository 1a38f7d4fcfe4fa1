/*
 * Holds the one voice message listener that is playing, so that starting a new clip can stop the
 * previous one. The instance is created on the first getInstance call.
 */
package com.fenrozo.babywatch2.chat;

public class ChatVoicePlayHelper {
    private static ChatVoicePlayHelper chatVoicePlayHelper;

    private ChatVoicePlayHelper() {
    }

    public static ChatVoicePlayHelper getInstance() {
        if (chatVoicePlayHelper == null) {
            chatVoicePlayHelper = new ChatVoicePlayHelper();
        }
        return chatVoicePlayHelper;
    }

    private VoicePlayClickListener currentVoicePlayClickListener;

    VoicePlayClickListener getCurrentVoicePlayClickListener() {
        return currentVoicePlayClickListener;
    }

    void setCurrentVoicePlayClickListener(VoicePlayClickListener currentVoicePlayClickListener) {
        this.currentVoicePlayClickListener = currentVoicePlayClickListener;
    }

    public boolean isPlaying() {
        // False when nothing is registered.
        return currentVoicePlayClickListener != null && currentVoicePlayClickListener.isPlaying();
    }

    /**
     * Stops the registered listener and forgets it, so isPlaying returns false afterwards.
     */
    public void stopPlayVoice() {
        if (currentVoicePlayClickListener != null) {
            currentVoicePlayClickListener.stopPlayVoice();
            currentVoicePlayClickListener = null;
        }
    }
}
