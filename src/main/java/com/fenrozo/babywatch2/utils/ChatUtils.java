/*
 * Plays the SOS alert sounds bundled as app assets. The no-argument playAlert reads the user's
 * chosen SOS sound type from preferences, maps it to an asset file name and hands that name to
 * VoicePlayUtils. The overload that takes a name plays the asset itself through a MediaPlayer on
 * the alarm stream. That player frees itself when playback completes.
 */
package com.fenrozo.babywatch2.utils;

import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;

import com.fenrozo.babywatch2.MyApp;
import com.fenrozo.babywatch2.activity.me.SoundVibrationActivity;

import java.io.IOException;

public class ChatUtils {

    /**
     * Holds the player created by the most recent playAlert(String) call and is replaced on each
     * call.
     */
    static MediaPlayer mediaPlayer;

    public static void playAlert() {
        String voiceName = "";
        // When no sound type has been saved, the default type is used, so a fresh install plays
        // "sos_defalut.mp3".
        int soundType = MyApp.getPreferences().getInt(SoundVibrationActivity.SOS_SOUND_TYPE, SoundVibrationActivity.SOS_SOUND_TYPE_DEFALUT);
        switch (soundType) {
            case SoundVibrationActivity.SOS_SOUND_TYPE_DEFALUT:
                voiceName = "sos_defalut.mp3";
                break;
            case SoundVibrationActivity.SOS_SOUND_TYPE_CAR:
                voiceName = "sos_car.mp3";
                break;
            case SoundVibrationActivity.SOS_SOUND_TYPE_ELECTRIC:
                voiceName = "sos_electric.mp3";
                break;
            case SoundVibrationActivity.SOS_SOUND_TYPE_TRAIN:
                voiceName = "sos_train.mp3";
                break;
        }
        VoicePlayUtils.playVoice(voiceName);
    }


    /**
     * voiceName must be an asset path. If the asset cannot be opened or prepared, the IOException
     * is printed and nothing plays.
     */
    public static void playAlert(String voiceName) {

        try {
            AssetFileDescriptor assetFileDescriptor = MyApp.getInstance().getAssets().openFd(voiceName);
            mediaPlayer = new MediaPlayer();

            // The alarm stream is set before prepare so the sound follows the device's alarm
            // volume.
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_ALARM);
            mediaPlayer.setDataSource(assetFileDescriptor.getFileDescriptor(),
                    assetFileDescriptor.getStartOffset(), assetFileDescriptor.getLength());
            // The asset descriptor is closed as soon as the player has its data source, so only
            // the player keeps the audio open.
            assetFileDescriptor.close();
            mediaPlayer.prepare();

            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // Stopping and releasing here frees the player once the sound ends, so each
                    // call's player lasts only for one playback.
                    if (mp != null) {
                        mp.stop();
                        mp.release();
                    }
                }
            });
            mediaPlayer.start();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
