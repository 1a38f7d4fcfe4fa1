/*
 * Tests the Grow-up tab of the home screen, which loads banners, tags and albums through
 * XiMaLaYaProxy and receives the replies on the tab's Handler. Each test signs up a new user,
 * opens HomeActivity on that tab and waits until the grid, the tag strip and the banner pager all
 * have content. Taps are then followed through started intents with next, which builds the album
 * list, album detail, play and search screens in turn. Playback runs on Robolectric's MediaPlayer;
 * the play button text and the tab's play bar show its state, and PauseEvent and PlayEvent posted
 * on EventBus pause and resume it.
 */
package com.fenrozo.babywatch2.growup;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.fenrozo.babywatch2.AppTestBase;
import com.fenrozo.babywatch2.MyApp;
import com.fenrozo.babywatch2.R;
import com.fenrozo.babywatch2.activity.HomeActivity;
import com.fenrozo.babywatch2.eventbus.PauseEvent;
import com.fenrozo.babywatch2.eventbus.PlayEvent;
import com.fenrozo.babywatch2.tab.TabGrowUpFragment;
import com.fenrozo.babywatch2.view.TitleBar;
import com.fenrozo.babywatch2.ximalaya.XiMaLaYaProxy;
import com.fenrozo.babywatch2.ximalaya.activity.AlbumDetailActivity;
import com.fenrozo.babywatch2.ximalaya.activity.AlbumListActivity;
import com.fenrozo.babywatch2.ximalaya.activity.PlayActivity;
import com.fenrozo.babywatch2.ximalaya.activity.SearchActivity;
import com.stx.xhb.xbanner.XBanner;
import com.ximalaya.ting.android.opensdk.model.album.Album;
import com.ximalaya.ting.android.opensdk.model.tag.Tag;
import com.ximalaya.ting.android.opensdk.model.track.Track;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class GrowUpTest extends AppTestBase {

    /**
     * Kept so a test can drive the home through pause, stop and destroy.
     */
    private ActivityController<HomeActivity> home;
    private HomeActivity host;
    /**
     * Found among the home's fragments after the tab is clicked.
     */
    private TabGrowUpFragment tab;

    /** Nothing plays yet; Robolectric's MediaPlayer takes every track as a minute long. */
    @Before
    public void freshPlayer() {
        MyApp.setCurPlayTrack(null);
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
    }

    /** A new user's home on the Grow-up tab, once banners, tags and albums have arrived. */
    private void openTab(String mobile) {
        // Each test passes its own mobile, so each signs up a new user.
        signUp(mobile, "pw1234");
        home = Robolectric.buildActivity(HomeActivity.class).setup();
        host = home.get();
        host.findViewById(R.id.home_tab_grow_up).performClick();
        // The tab fragment is picked out by type among all the fragments the manager holds.
        for (Fragment f : host.getSupportFragmentManager().getFragments()) {
            if (f instanceof TabGrowUpFragment) tab = (TabGrowUpFragment) f;
        }
        // All three loads are waited for, since they answer separately.
        waitFor(() -> adapterCount(R.id.gv) > 0 && adapterCount(R.id.hlv_tags) > 0 && pager().getAdapter().getCount() > 0);
    }

    private int adapterCount(int id) {
        AdapterView<?> list = tab.getView().findViewById(id);
        // 0 while no adapter is set yet.
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount();
    }

    private ViewPager pager() {
        // XBanner's first child is taken as its ViewPager.
        return (ViewPager) ((XBanner) tab.getView().findViewById(R.id.banner)).getChildAt(0);
    }

    private static <T extends Activity> T next(Activity from, Class<T> cls) {
        // Waits for a start, checks its class, then builds that screen through setup with the same
        // intent.
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    private static <T> List<T> items(Activity a, int id) {
        AdapterView<?> list = a.findViewById(id);
        // Waits for the adapter, then copies every item, cast without a check to the caller's
        // type.
        waitFor(() -> list.getAdapter() != null);
        List<T> all = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) all.add((T) list.getAdapter().getItem(i));
        return all;
    }

    private static void pick(AdapterView<?> list, int position) {
        // Passes the child at that position, which is null when no view is laid out there.
        list.performItemClick(list.getChildAt(position), position, list.getItemIdAtPosition(position));
    }

    private static List<String> titles(List<Album> albums) {
        List<String> t = new ArrayList<>();
        for (Album a : albums) t.add(a.getAlbumTitle());
        return t;
    }

    private static String title(Activity a) {
        return ((TitleBar) a.findViewById(R.id.base_title_bar)).getTitleView().getText().toString();
    }

    private static String button(Activity a) {
        return ((TextView) a.findViewById(R.id.btn_play_pause)).getText().toString();
    }

    /** Where the tab's requests answer, as a banner tap's do. */
    private Handler replies() throws Exception {
        return field(tab, "mHandler");
    }

    @Test
    public void tabShowsBannersTagsAndAlbumsAndRefreshes() {
        openTab("13915000001");
        assertEquals(4, pager().getAdapter().getCount()); // the "live" banner is of no type the tab opens
        AdapterView<?> tags = tab.getView().findViewById(R.id.hlv_tags);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < tags.getAdapter().getCount(); i++) names.add(((Tag) tags.getAdapter().getItem(i)).getTagName());
        assertEquals("[爱听故事, 儿歌大全, 国学历史, 英文磨耳朵, 家教, 科普涨知识]", names.toString());
        // Eight albums fill the grid.
        assertEquals(8, adapterCount(R.id.gv));
        assertEquals(View.GONE, tab.getView().findViewById(R.id.play_bar).getVisibility());

        SwipeRefreshLayout refresh = tab.getView().findViewById(R.id.refresh);
        // Marks the list as refreshing so the wait below ends only when the tab clears it after
        // onRefresh.
        refresh.setRefreshing(true);
        tab.onRefresh();
        waitFor(() -> !refresh.isRefreshing());
        // A refresh replaces the albums rather than adding to them, so the count stays 8.
        assertEquals(8, adapterCount(R.id.gv));
    }

    @Test
    public void tagOpensAlbumsAlbumItsTracksAndATrackPlaysInThePlayBar() {
        openTab("13915000002");
        AdapterView<?> tags = tab.getView().findViewById(R.id.hlv_tags);
        pick(tags, 0); // 爱听故事
        AlbumListActivity list = next(host, AlbumListActivity.class);
        assertEquals("[Bedtime Stories, Animal Stories]", titles(items(list, R.id.gv_albums)).toString());

        // Picks the second album of the list.
        pick((AdapterView<?>) list.findViewById(R.id.gv_albums), 1);
        AlbumDetailActivity detail = next(list, AlbumDetailActivity.class);
        List<Track> tracks = items(detail, R.id.gv_tracks);
        assertEquals(2, tracks.size());
        assertEquals("The Owl at Night", tracks.get(1).getTrackTitle());

        pick((AdapterView<?>) detail.findViewById(R.id.gv_tracks), 1);
        PlayActivity play = next(detail, PlayActivity.class);
        assertEquals("The Owl at Night", ((TextView) play.findViewById(R.id.tv_track_title)).getText().toString());
        // The button reads "Pause" while a track plays and "Play" once paused.
        waitFor(() -> XiMaLaYaProxy.isPlaying() && button(play).equals("Pause"));
        assertEquals(View.VISIBLE, tab.getView().findViewById(R.id.play_bar).getVisibility());
        // iv_play is INVISIBLE while playing and becomes VISIBLE after the pause.
        assertEquals(View.INVISIBLE, tab.getView().findViewById(R.id.iv_play).getVisibility());

        play.findViewById(R.id.btn_play_pause).performClick();
        waitFor(() -> button(play).equals("Play"));
        assertEquals(View.VISIBLE, tab.getView().findViewById(R.id.iv_play).getVisibility());
    }

    @Test
    public void bannersOpenAnAnnouncersAlbumsAnAlbumOrATrack() {
        openTab("13915000003");
        // Two banner pages must be laid out before the first click.
        waitFor(() -> pager().getChildCount() == 2);
        pager().getChildAt(0).performClick(); // type 1: the albums of announcer 9001
        AlbumListActivity list = next(host, AlbumListActivity.class);
        assertEquals("Grandpa Li's stories", title(list));
        assertEquals("[Bedtime Stories, Tales of Old China, Animal Stories]", titles(items(list, R.id.gv_albums)).toString());

        pager().getChildAt(1).performClick(); // type 2: album 3, fetched first
        AlbumDetailActivity detail = next(host, AlbumDetailActivity.class);
        assertEquals("Tales of Old China", title(detail));

        // Jumps to the third banner without animation, then waits for three pages to be laid out.
        pager().setCurrentItem(2, false);
        waitFor(() -> pager().getChildCount() == 3);
        pager().getChildAt(1).performClick(); // type 3: track 201, fetched first
        next(host, PlayActivity.class);
        assertEquals(201, MyApp.getCurPlayTrack().getDataId());
    }

    @Test
    public void aBannersAlbumThatIsGoneOpensNothing() throws Exception {
        openTab("13915000006");
        // Album 99 is requested first; only album 3's reply may open a screen.
        XiMaLaYaProxy.getBatch(replies(), "99");
        XiMaLaYaProxy.getBatch(replies(), "3"); // answered after the first
        // A screen opened for 99 would come first here and fail the class or title check.
        assertEquals("Tales of Old China", title(next(host, AlbumDetailActivity.class)));
    }

    @Test
    public void aBannersTrackThatIsGoneOpensNothing() throws Exception {
        openTab("13915000007");
        // Track 99 is requested first; only track 201's reply may start playback.
        XiMaLaYaProxy.getBatchTracks(replies(), "99");
        XiMaLaYaProxy.getBatchTracks(replies(), "201");
        next(host, PlayActivity.class);
        assertEquals(201, MyApp.getCurPlayTrack().getDataId());
    }

    @Test
    public void listsThatComeAfterTheHomeIsClosedAreDropped() throws Exception {
        openTab("13915000008");
        // Starts a refresh whose lists come back later.
        tab.onRefresh();
        CountDownLatch answered = new CountDownLatch(1);
        // A Handler that drops every message and counts down on the first, to learn when the
        // proxy's background request has answered.
        XiMaLaYaProxy.getTags(new Handler(Looper.getMainLooper()) {
            @Override
            public boolean sendMessageAtTime(Message msg, long uptimeMillis) {
                answered.countDown();
                return true;
            }
        }, "6", "0");
        assertTrue(answered.await(10, TimeUnit.SECONDS)); // the refresh's lists wait on the main thread
        // The home is destroyed while the refresh's replies still wait on the main thread.
        home.pause().stop().destroy();
        // The test passes as long as the replies arriving after destroy cause no failure.
        waitFor(() -> true);
    }

    @Test
    public void pauseEventPausesTheTrackAndPlayEventResumesOnlyWhatItPaused() {
        openTab("13915000004");
        pick((AdapterView<?>) tab.getView().findViewById(R.id.gv), 3); // English Songs for Kids
        AlbumDetailActivity detail = next(host, AlbumDetailActivity.class);
        // Waits for the track list before picking its first track.
        items(detail, R.id.gv_tracks);
        pick((AdapterView<?>) detail.findViewById(R.id.gv_tracks), 0);
        PlayActivity play = next(detail, PlayActivity.class);
        waitFor(XiMaLaYaProxy::isPlaying);

        EventBus.getDefault().post(new PauseEvent()); // recording starts
        waitFor(() -> button(play).equals("Play"));
        EventBus.getDefault().post(new PlayEvent()); // recording ends
        waitFor(() -> button(play).equals("Pause"));

        play.findViewById(R.id.btn_play_pause).performClick(); // the user pauses
        EventBus.getDefault().post(new PauseEvent());
        EventBus.getDefault().post(new PlayEvent()); // e.g. a call ends
        // Since the user paused, the later PlayEvent must leave the track paused.
        waitFor(() -> button(play).equals("Play"));
        assertTrue(!XiMaLaYaProxy.isPlaying());
    }

    @Test
    public void searchFindsAnAlbumByAWordOfItsTitle() {
        openTab("13915000005");
        tab.getView().findViewById(R.id.titlebar_right).performClick();
        SearchActivity search = next(host, SearchActivity.class);
        EditText word = search.findViewById(R.id.et_search);
        View go = search.findViewById(R.id.btn_search);
        word.setText("  ");
        // Blank input is rejected with a toast, and no adapter is set.
        go.performClick();
        assertEquals("Type a word to search for", ShadowToast.getTextOfLatestToast());
        assertNull(((AdapterView<?>) search.findViewById(R.id.gv_albums)).getAdapter());

        word.setText("sky");
        go.performClick();
        // "sky" matches "Sky" in the title, so the match ignores case.
        assertEquals("[Why Is the Sky Blue]", titles(items(search, R.id.gv_albums)).toString());
        assertEquals(View.GONE, search.findViewById(R.id.tv_empty).getVisibility());

        word.setText("dinosaur");
        go.performClick();
        // No match shows tv_empty and leaves the grid empty.
        waitFor(() -> search.findViewById(R.id.tv_empty).getVisibility() == View.VISIBLE);
        assertEquals(0, ((AdapterView<?>) search.findViewById(R.id.gv_albums)).getCount());
    }
}
