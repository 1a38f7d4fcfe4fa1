/*
 * Plays a chat voice message when its bubble is tapped and stops it on a second tap. Before
 * playing it stops whatever another listener is playing, and it registers itself as the current
 * player with ChatVoicePlayHelper. A local cached file is used if one exists; otherwise the
 * message's own path is played while a cache copy is made. Playback callbacks drive the icon
 * animation. Stopping a received message marks it read.
 */
package com.fenrozo.babywatch2.chat;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.LogUtils;
import com.fenrozo.babywatch2.R;
import com.fenrozo.babywatch2.api.module.chat.ChatMsg;
import com.fenrozo.babywatch2.eventbus.PauseEvent;
import com.fenrozo.babywatch2.eventbus.PlayEvent;
import com.fenrozo.babywatch2.eventbus.VoiceReadStateChangeEvent;
import com.fenrozo.babywatch2.litepal.LitepalHelper;
import com.lqr.audio.AudioPlayManager;
import com.lqr.audio.IAudioPlayListener;

import org.greenrobot.eventbus.EventBus;

/**
 * 语音播放点击监听类
 */
public class VoicePlayClickListener implements View.OnClickListener {

    /**
     * Values for direct: they pick the icons for sent or received bubbles.
     */
    public static final int SEND = 1;
    public static final int RECEIVE = 2;
    private boolean isPlaying = false;
    private String filePath;
    private ChatMsg chatMsg;
    private AnimationDrawable voiceAnimation;
    private ImageView voiceIconView;

    private int direct;
    private Context context;

    public VoicePlayClickListener(Context context, ChatMsg chatMsg, ImageView voiceIconView, int direct) {
        this.context = context;
        // Starts as the message's getVideo() value; playVoice may replace it with a local cached
        // path.
        filePath = chatMsg.getVideo();
        this.voiceIconView = voiceIconView;
        this.direct = direct;
        this.chatMsg = chatMsg;
    }

    public ChatMsg getChatMsg() {
        return chatMsg;
    }

    public void setChatMsg(ChatMsg chatMsg) {
        this.chatMsg = chatMsg;
    }

    boolean isPlaying() {
        return isPlaying == true;
    }


    private void setPlaying(boolean playing) {
        isPlaying = playing;
    }

    private void playVoice(String filePath) {
        // Stops any other playing listener first, so only one clip plays at a time.
        if (ChatVoicePlayHelper.getInstance().getCurrentVoicePlayClickListener() != null) {
            ChatVoicePlayHelper.getInstance().getCurrentVoicePlayClickListener().stopPlayVoice();
        }
        setPlaying(true);
        // Registered before playback; stopAnimation clears this again when playback stops or
        // completes.
        ChatVoicePlayHelper.getInstance().setCurrentVoicePlayClickListener(this);
        LogUtils.i("playVoice filePath = " + filePath);
        // 如果正在播放视频，则停止播放视频
        EventBus.getDefault().post(new PauseEvent());
        // 检测是否接入了耳机，如果没有插入耳机将采用扬声器模式进行播放
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        boolean isWiredHeadsetOn = audioManager.isWiredHeadsetOn();
        LogUtils.i("是否插入了耳机 : " + isWiredHeadsetOn);
        // With wired headphones the call mode is used and the speaker is off; without them, normal
        // mode with the speakerphone on.
        if (isWiredHeadsetOn) {
            audioManager.setMode(AudioManager.MODE_IN_CALL);
            audioManager.setSpeakerphoneOn(false);
        } else {
            audioManager.setMode(AudioManager.MODE_NORMAL);
            audioManager.setSpeakerphoneOn(true);
        }
        // 获取本地语音路径
        String localPath = ChatHelper.getLocalVoicePathByOnLineVideoUrl(chatMsg);
        // If the cached file exists, the field is set to it, so this and later taps play it
        // locally. Otherwise this tap plays the message path as is while caching runs.
        if (FileUtils.isFileExists(localPath)) {
            filePath = localPath;
        } else {
            // 本地语音文件不存在，则将其缓存到本地
            ChatHelper.cacheVideo(chatMsg);
        }
        AudioPlayManager.getInstance().startPlay(context, Uri.parse(filePath), new IAudioPlayListener() {
            @Override
            public void onStart(Uri uri) {//开始播放
                showAnimation();
            }

            @Override
            public void onStop(Uri uri) {//播放停止
                stopAnimation();
            }

            @Override
            public void onComplete(Uri uri) {//播放完成
                // On completion the icon is reset and the message marked read before the playing
                // state is cleared.
                stopPlayVoice();
                stopAnimation();
            }
        });
    }

    private void showAnimation() {
        // 执行播放动画
        if (direct == SEND) {
            voiceIconView.setImageResource(R.drawable.voice_to_icon);
        } else if (direct == RECEIVE) {
            voiceIconView.setImageResource(R.drawable.voice_from_icon);
        }
        // The icon set just above must be an AnimationDrawable for this cast.
        voiceAnimation = (AnimationDrawable) voiceIconView.getDrawable();
        voiceAnimation.start();
    }

    void stopPlayVoice() {
        // Posted to undo the PauseEvent sent in playVoice.
        EventBus.getDefault().post(new PlayEvent());
        if (direct == SEND)
            voiceIconView.setImageResource(R.drawable.chatto_voice_playing);
        else if (direct == RECEIVE) {
            voiceIconView.setImageResource(R.drawable.chatfrom_voice_playing);
            updateChatReadState();
        }
        AudioPlayManager.getInstance().stopPlay();
    }

    private void stopAnimation() {
        // Clears the shared current player and the playing flag, so the next tap starts playback
        // again.
        ChatVoicePlayHelper.getInstance().setCurrentVoicePlayClickListener(null);
        setPlaying(false);
        if (voiceAnimation != null) {
            voiceAnimation.stop();
            voiceAnimation = null;
        }
    }

    private void updateChatReadState() {
        // Writes and posts an event only on the first change from unread to read.
        if (chatMsg.isRead() == false) {
            LitepalHelper.updateChatReadState(chatMsg);
            EventBus.getDefault().post(new VoiceReadStateChangeEvent());
        }
    }

    @Override
    public void onClick(View v) {
        // Tapping toggles: a playing clip stops, otherwise playback starts.
        if (isPlaying()) {
            stopPlayVoice();
        } else {
            playVoice(filePath);
        }
    }

}
