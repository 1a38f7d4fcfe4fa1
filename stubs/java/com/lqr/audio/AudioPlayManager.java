// Stand-in for the lqr audio library's AudioPlayManager: plays one Uri at a time through
// MediaPlayer. onStart once playing; onStop when stopped, replaced by another play or unplayable;
// onComplete at the end (playback is already released then, so stopPlay() adds no onStop).
package com.lqr.audio;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;

public class AudioPlayManager {
    private static final AudioPlayManager INSTANCE = new AudioPlayManager();
    private MediaPlayer player;
    private Uri uri;
    private IAudioPlayListener listener;

    public static AudioPlayManager getInstance() {
        return INSTANCE;
    }

    public void startPlay(Context context, final Uri uri, final IAudioPlayListener listener) {
        stopPlay();
        this.uri = uri;
        this.listener = listener;
        final MediaPlayer mp = new MediaPlayer();
        player = mp;
        mp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer prepared) {
                if (player == mp) {
                    mp.start();
                    listener.onStart(uri);
                }
            }
        });
        mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer completed) {
                if (player == mp) {
                    release();
                    listener.onComplete(uri);
                }
            }
        });
        mp.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer failed, int what, int extra) {
                if (player == mp) {
                    stopPlay();
                }
                return true;
            }
        });
        try {
            mp.setDataSource(context, uri);
            mp.prepareAsync();
        } catch (Exception e) {
            stopPlay();
        }
    }

    public void stopPlay() {
        Uri stopped = uri;
        IAudioPlayListener stoppedListener = listener;
        boolean playing = player != null;
        release();
        if (playing && stoppedListener != null) {
            stoppedListener.onStop(stopped);
        }
    }

    private void release() {
        if (player != null) {
            player.release();
        }
        player = null;
        uri = null;
        listener = null;
    }
}
