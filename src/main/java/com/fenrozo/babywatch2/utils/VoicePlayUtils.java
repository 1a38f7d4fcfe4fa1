/*
 * Keeps a single MediaPlayer in a static field: playVoice stops and releases any earlier player,
 * opens the named asset, then prepares and starts a new one, which releases itself when it
 * finishes.
 */
package com.fenrozo.babywatch2.utils;

import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

import com.fenrozo.babywatch2.MyApp;

import java.io.IOException;

/**
 * Plays one sound from assets at a time; a new one stops the one still playing.
 */
public class VoicePlayUtils {

    private static MediaPlayer mediaPlayer;

    public static void playVoice(String voiceName) {
        stopPlayVoice();
        try {
            AssetFileDescriptor afd = MyApp.getInstance().getAssets().openFd(voiceName);
            final MediaPlayer player = new MediaPlayer();
            // Stored before setup so that the failure path's stopPlayVoice releases this player
            // too.
            mediaPlayer = player;
            player.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // A player that finishes after a newer one has taken its place must not
                    // release the newer one.
                    if (mediaPlayer == mp) {
                        stopPlayVoice();
                    }
                }
            });
            player.prepare();
            player.start();
        } catch (IOException e) {
            e.printStackTrace();
            stopPlayVoice();
        }
    }

    public static void stopPlayVoice() {
        if (mediaPlayer != null) {
            // stop is skipped for a player that never started or has already finished.
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }
}
