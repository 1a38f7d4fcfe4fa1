/*
 * startRecording discards any running take, then starts a MediaRecorder and a polling thread;
 * stopRecoding and discardRecording end the take through release, which clears the flag and the
 * recorder field that the thread checks. A null recorder means no take is running, so both ending
 * paths then do nothing.
 */
package com.fenrozo.babywatch2.utils;

import android.media.MediaRecorder;
import android.os.Handler;

import com.fenrozo.babywatch2.MyApp;
import com.fenrozo.babywatch2.activity.interaction.ChatActivity;

import java.io.File;
import java.io.IOException;
import java.util.Date;

/**
 * Records one voice message at a time from the microphone into an AMR file under the chat folder.
 * While recording, the handler gets the loudness as a frame index 1..13 ten times a second.
 */
public class VoiceRecorderUtils {

    private final Handler micImageHandler;
    private MediaRecorder recorder;
    /**
     * volatile because the polling thread reads it while the calling thread clears it.
     */
    private volatile boolean recording;
    private long startTime;
    private String voiceFilePath;

    public VoiceRecorderUtils(Handler micImageHandler) {
        this.micImageHandler = micImageHandler;
    }

    public void startRecording() {
        // Releases and deletes a take that is still running, before its fields are overwritten.
        discardRecording();
        File dir = new File(PathUtils.getInstance(MyApp.getInstance()).getChatPath(MyApp.getInstance()), "record");
        dir.mkdirs();
        voiceFilePath = new File(dir, System.currentTimeMillis() + ".amr").getPath();
        final MediaRecorder mr = new MediaRecorder();
        recorder = mr;
        try {
            mr.setAudioSource(MediaRecorder.AudioSource.MIC);
            mr.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            mr.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            mr.setAudioChannels(1);
            mr.setAudioSamplingRate(8000);
            mr.setOutputFile(voiceFilePath);
            mr.prepare();
            mr.start();
        } catch (IOException | RuntimeException e) {
            // The half-made file is deleted, and the failure reaches the caller as an
            // IllegalStateException carrying the cause.
            release(true);
            throw new IllegalStateException("cannot record", e);
        }
        recording = true;
        startTime = new Date().getTime();
        new Thread() {
            @Override
            public void run() {
                try {
                    // The thread also ends once a newer take has replaced the recorder, so an old
                    // thread can't outlive its take.
                    while (recording && recorder == mr) {
                        // Amplitude is scaled by 13 out of 32767, plus 1: 16000 gives
                        // 16000*13/32767 = 6, so the message is 7, and silence gives 1.
                        micImageHandler.sendEmptyMessage(mr.getMaxAmplitude() * 13 / 0x7FFF + 1);
                        Thread.sleep(100);
                    }
                } catch (InterruptedException | RuntimeException e) {
                    // recording ended meanwhile
                }
            }
        }.start();
    }

    /** Stops and deletes the recording. */
    public void discardRecording() {
        if (recorder != null) {
            release(true);
        }
    }

    /**
     * Stops recording; the length in seconds, or ChatActivity.INVALID_FILE when the recorder wrote
     * nothing (the microphone was refused).
     */
    public int stopRecoding() {
        if (recorder == null) {
            return 0;
        }
        // The file is kept, and stopping first makes it complete before its size is checked.
        release(false);
        File file = new File(voiceFilePath);
        if (!file.isFile() || file.length() == 0) {
            file.delete();
            return ChatActivity.INVALID_FILE;
        }
        // Whole seconds, truncated, so a 2.9 s take gives 2.
        return (int) ((new Date().getTime() - startTime) / 1000);
    }

    private void release(boolean delete) {
        recording = false;
        MediaRecorder mr = recorder;
        recorder = null;
        try {
            // stop throws when the recorder got no data or never started, but release must still
            // run.
            mr.stop();
        } catch (RuntimeException e) {
            // not started or no data
        }
        mr.release();
        if (delete && voiceFilePath != null) {
            new File(voiceFilePath).delete();
        }
    }

    public boolean isRecording() {
        return recording;
    }

    public long getStartTime() {
        return startTime;
    }

    public String getVoiceFilePath() {
        return voiceFilePath;
    }
}
