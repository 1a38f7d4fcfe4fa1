package com.fenrozo.babywatch2.ximalaya;

import android.media.MediaPlayer;
import android.os.Handler;

import com.blankj.utilcode.util.LogUtils;
import com.fenrozo.babywatch2.MyApp;
import com.fenrozo.babywatch2.eventbus.PauseEvent;
import com.fenrozo.babywatch2.eventbus.PlayEvent;
import com.fenrozo.babywatch2.eventbus.SwitchPlayStateEvent;
import com.ximalaya.ting.android.opensdk.Catalogue;
import com.ximalaya.ting.android.opensdk.model.track.Track;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The app's door to Ximalaya. Requests run off the main thread and answer the given Handler with
 * msg.what = one of the codes below and msg.obj = the list. The player plays one track at a time,
 * tells its state by SwitchPlayStateEvent, and gives way to PauseEvent until the PlayEvent after it.
 */
public class XiMaLaYaProxy {

    public static final int TAGS = 1;
    public static final int ALBUMS = 2;
    public static final int TRACKS = 3;
    public static final int BANNERS = 7;
    public static final int BATCH_ALBUMS = 11;
    public static final int BATCH_TRACKS = 12;

    private static final ExecutorService requests = Executors.newSingleThreadExecutor();
    private static Catalogue catalogue;

    private static MediaPlayer player;
    private static Track playTrack;
    private static boolean prepared;
    private static boolean pausedByEvent;
    private static final EventListener eventListener = new EventListener();

    private interface Request {
        List<?> load(Catalogue catalogue) throws IOException;
    }

    private static void request(final Handler handler, final int what, final Request request) {
        requests.execute(() -> {
            if (catalogue == null) {
                catalogue = new Catalogue(new File(MyApp.getInstance().getCacheDir(), "ximalaya"));
            }
            try {
                handler.obtainMessage(what, request.load(catalogue)).sendToTarget();
            } catch (IOException e) {
                LogUtils.e("XiMaLaYaProxy request " + what + " failed: " + e);
            }
        });
    }

    public static void getCategoryBannerList(Handler handler) {
        request(handler, BANNERS, c -> c.getBanners());
    }

    public static void getTags(Handler handler, String categoryId, String type) {
        request(handler, TAGS, c -> c.getTags(categoryId, type));
    }

    public static void getAlbumList(Handler handler, String categoryId, String tagName, String count) {
        request(handler, ALBUMS, c -> c.getAlbums(categoryId, tagName, Integer.parseInt(count)));
    }

    /** Albums of a banner: key "bannerUid" for an announcer's albums, "columnId" for a column's. */
    public static void getBannerAlbumList(Handler handler, String key, String value) {
        long id = Long.parseLong(value);
        request(handler, ALBUMS, c -> "columnId".equals(key) ? c.getColumnAlbums(id) : c.getAnnouncerAlbums(id));
    }

    public static void searchAlbums(Handler handler, String keyword) {
        request(handler, ALBUMS, c -> c.searchAlbums(keyword));
    }

    public static void getTracks(Handler handler, long albumId) {
        request(handler, TRACKS, c -> c.getTracks(albumId));
    }

    public static void getBatch(Handler handler, String ids) {
        request(handler, BATCH_ALBUMS, c -> c.getAlbumsByIds(ids));
    }

    public static void getBatchTracks(Handler handler, String ids) {
        request(handler, BATCH_TRACKS, c -> c.getTracksByIds(ids));
    }

    /** Plays the track from its start in place of the one before. */
    public static void play(Track track) {
        if (!EventBus.getDefault().isRegistered(eventListener)) {
            EventBus.getDefault().register(eventListener);
        }
        if (player != null) {
            player.release();
        }
        playTrack = track;
        prepared = false;
        pausedByEvent = false;
        player = new MediaPlayer();
        player.setOnPreparedListener(mp -> {
            prepared = true;
            mp.start();
            switchState(true);
        });
        player.setOnCompletionListener(mp -> switchState(false));
        player.setOnErrorListener((mp, what, extra) -> {
            prepared = false;
            switchState(false);
            return true;
        });
        try {
            player.setDataSource(track.getPlayUrl32());
            player.prepareAsync();
        } catch (IOException e) {
            LogUtils.e("XiMaLaYaProxy play " + track + " failed: " + e);
            switchState(false);
        }
    }

    /** Whether the player holds this track, playing or not. */
    public static boolean isPlayTrack(Track track) {
        return playTrack != null && playTrack.getDataId() == track.getDataId();
    }

    public static boolean isPlaying() {
        return player != null && prepared && player.isPlaying();
    }

    public static void pause() {
        pausedByEvent = false;
        if (isPlaying()) {
            player.pause();
            switchState(false);
        }
    }

    /** Goes on from where it paused, or from the start once the track has ended. */
    public static void resume() {
        pausedByEvent = false;
        if (player != null && prepared && !player.isPlaying()) {
            player.start();
            switchState(true);
        }
    }

    private static void switchState(boolean playing) {
        EventBus.getDefault().post(new SwitchPlayStateEvent(playing));
    }

    /** Recording, voice messages, navigation and calls pause the track; it resumes only if they did. */
    public static class EventListener {

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onPause(PauseEvent event) {
            if (isPlaying()) {
                pause();
                pausedByEvent = true;
            }
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onPlay(PlayEvent event) {
            if (pausedByEvent) {
                resume();
            }
        }
    }
}
