/*
 * Plays MyApp's current track. onCreate shows the track, starts it unless the proxy already holds
 * a track with the same data id, and wires the button to pause or resume. The button label follows
 * the SwitchPlayStateEvent messages that XiMaLaYaProxy posts when playback starts, pauses,
 * resumes, completes or fails.
 */
package com.fenrozo.babywatch2.ximalaya.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenrozo.babywatch2.MyApp;
import com.fenrozo.babywatch2.R;
import com.fenrozo.babywatch2.base.ScrollerBaseUIActivity;
import com.fenrozo.babywatch2.eventbus.SwitchPlayStateEvent;
import com.fenrozo.babywatch2.utils.PicassoUtils;
import com.fenrozo.babywatch2.ximalaya.XiMaLaYaProxy;
import com.ximalaya.ting.android.opensdk.model.track.Track;

import java.util.Locale;

/**
 * Player of the current track (MyApp.getCurPlayTrack): starts it unless the player already holds
 * it, and pauses or resumes it.
 */
public class PlayActivity extends ScrollerBaseUIActivity {

    private Button btnPlayPause;

    public static void enterTracksActivity(Activity activity) {
        activity.startActivity(new Intent(activity, PlayActivity.class));
    }

    static String formatDuration(int seconds) {
        // Minutes and two-digit seconds, for example 125 gives "2:05"; Locale.ROOT keeps plain
        // ASCII digits.
        return String.format(Locale.ROOT, "%d:%02d", seconds / 60, seconds % 60);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set by the screen that opened this one, as AlbumDetailActivity does before starting it.
        Track track = MyApp.getCurPlayTrack();
        mTitleBar.setTitle(getString(R.string.xmly_now_playing));
        backListener();
        View view = mInflater.inflate(R.layout.activity_play, null);
        addMainView(view);
        PicassoUtils.showImage(this, track.getCoverUrlSmall(), (ImageView) view.findViewById(R.id.iv_track_cover));
        ((TextView) view.findViewById(R.id.tv_track_title)).setText(track.getTrackTitle());
        ((TextView) view.findViewById(R.id.tv_track_duration)).setText(formatDuration(track.getDuration()));
        btnPlayPause = (Button) view.findViewById(R.id.btn_play_pause);
        btnPlayPause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The choice depends on the player's real state at the moment of the tap, not on
                // the button label.
                if (XiMaLaYaProxy.isPlaying()) {
                    XiMaLaYaProxy.pause();
                } else {
                    XiMaLaYaProxy.resume();
                }
            }
        });
        // Reopening the screen for the track already loaded, playing or paused, does not restart
        // it.
        if (!XiMaLaYaProxy.isPlayTrack(track)) {
            XiMaLaYaProxy.play(track);
        }
        // Right after play, the player is still preparing, so the label reads play until the
        // started event arrives.
        showState(XiMaLaYaProxy.isPlaying());
    }

    private void showState(boolean playing) {
        btnPlayPause.setText(playing ? R.string.xmly_pause : R.string.xmly_play);
    }

    @Override
    public void onMessageEvent(Object event) {
        // Every state change of the proxy arrives here, including a track that has ended or
        // failed.
        if (event instanceof SwitchPlayStateEvent) {
            showState(((SwitchPlayStateEvent) event).isPlaying());
        }
    }
}
