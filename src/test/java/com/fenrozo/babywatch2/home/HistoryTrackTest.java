/*
 * Drives the history-track screen under Robolectric for a new user with a bound watch. It checks
 * the markers drawn on the AMap map as the day changes, either through the day arrows or through
 * the calendar popup. It also checks the replay, which moves an extra marker along the drawn
 * track. signUpWithWatch and click are static so NaviRouteTest can reuse them. north reduces the
 * markers to one signed number, so waits can tell today's northbound track from yesterday's
 * southbound one.
 */
package com.fenrozo.babywatch2.home;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.fenrozo.babywatch2.AppTestBase;
import com.fenrozo.babywatch2.R;
import com.fenrozo.babywatch2.activity.home.historytrace.HistoryTrackActivity;
import com.fenrozo.babywatch2.api.ApiHelper;
import com.fenrozo.babywatch2.litepal.LitepalHelper;
import com.fenrozo.babywatch2.utils.DateUtils;
import com.fenrozo.babywatch2.view.TitleBar;
import com.fenrozo.babywatch2.view.calendar.CalendarItemView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HistoryTrackTest extends AppTestBase {

    /** A new user who bound seeded watch 101 (code 100001) and fetched it as the current watch. */
    static void signUpWithWatch(String mobile) {
        signUp(mobile, "pass1234");
        // The bind result arrives asynchronously, so the relationship list is polled before its
        // first entry's watch id is read; calling get(0) on the still-empty list would throw.
        ApiHelper.bindWatch("100001", null, null);
        waitFor(() -> !LitepalHelper.getBindRelationships().isEmpty());
        // Fetching the watch by that id is what makes getWatchUser non-null, and the screens
        // opened afterwards show that watch.
        ApiHelper.getWatchUserById(LitepalHelper.getBindRelationships().get(0).getWatche_user_id(), null);
        waitFor(() -> LitepalHelper.getWatchUser() != null);
    }

    /** Clicks, then lets ButterKnife's debounce and the screen's frames go by. */
    static void click(View v) {
        v.performClick();
        // Idling for virtual time, not just draining the queue, also runs callbacks the click
        // posted with a delay of up to 50 ms, so the next click counts and the view is settled
        // before assertions.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    private static String icon(int res) {
        // Builds the text these tests compare with getIcon().toString(): "resource 0x" plus the id
        // in lowercase hex, so id 0x7f0d0001 gives "resource 0x7f0d0001".
        return "resource 0x" + Integer.toHexString(res);
    }

    /** How far north the track goes from its first to its last marker. */
    private static double north(HistoryTrackActivity a) {
        List<Marker> m = a.mAMap.getMapScreenMarkers();
        // Gives 0 unless exactly six markers are on screen, which covers both the empty map while
        // loading and the seventh marker added during replay; markers at latitude 39.90 then 39.95
        // give 0.05 (north), and the reverse gives -0.05.
        return m.size() != 6 ? 0 : m.get(5).getPosition().latitude - m.get(0).getPosition().latitude;
    }

    @Test
    public void eachDayShowsItsOwnTrackAndReplayMovesTheMarkerThroughIt() {
        signUpWithWatch("13811000001");
        HistoryTrackActivity a = Robolectric.buildActivity(HistoryTrackActivity.class).setup().get();
        String today = DateUtils.dateToStr(new Date());
        // The seeded track runs north today and south yesterday.
        waitFor(() -> north(a) > 0);
        assertEquals(6, LitepalHelper.getLocationTracksByDate(today).size());
        List<Marker> m = a.mAMap.getMapScreenMarkers();
        // The first and last of the six markers carry the start and end icons.
        assertEquals(icon(R.mipmap.ic_start), m.get(0).getIcon().toString());
        assertEquals(icon(R.mipmap.ic_end), m.get(5).getIcon().toString());
        // Today is the newest day, so stepping forward only shows a toast.
        click(a.findViewById(R.id.tv_next_day));
        assertEquals(a.getString(R.string.It_is_the_last_day), ShadowToast.getTextOfLatestToast());

        click(a.findViewById(R.id.tv_pre_day));
        // The value turns negative only once yesterday's markers have replaced today's.
        waitFor(() -> north(a) < 0);
        assertEquals(6, LitepalHelper.getLocationTracksByDate(DateUtils.getPreDay(today)).size());
        assertNotEquals(a.getString(R.string.today), a.mCalendarTitle.getTitle());

        // Yesterday's last track point is kept to check where the replay stops.
        LatLng end = a.mAMap.getMapScreenMarkers().get(5).getPosition();
        // The title bar's right-hand button starts the replay, which adds a seventh marker at
        // index 6 with the plain marker icon.
        click(((TitleBar) a.findViewById(R.id.base_title_bar)).getRightLayout());
        Marker moving = a.mAMap.getMapScreenMarkers().get(6);
        assertEquals(icon(R.mipmap.marker), moving.getIcon().toString());
        waitFor(() -> a.isMoving);
        // While the marker is moving, changing the day is refused with a toast.
        click(a.findViewById(R.id.tv_next_day));
        assertEquals(a.getString(R.string.toast_track_running), ShadowToast.getTextOfLatestToast());
        List<LatLng> seen = new ArrayList<>();
        // add always returns true, so each poll records the moving marker's position until
        // playback ends; more than six distinct positions over six track points proves the marker
        // passes between points rather than jumping from one to the next.
        waitFor(() -> seen.add(moving.getPosition()) && !a.isPlayingTrack);
        assertTrue(new HashSet<>(seen).size() > 6);
        // Replay ends exactly on the last track point, within 1e-9 degrees.
        assertEquals(end.latitude, moving.getPosition().latitude, 1e-9);
        assertEquals(end.longitude, moving.getPosition().longitude, 1e-9);

        // Once playback is over, the next-day arrow works again and leads back to today.
        click(a.findViewById(R.id.tv_next_day));
        waitFor(() -> north(a) > 0);
        assertEquals(a.getString(R.string.today), a.mCalendarTitle.getTitle());
    }

    @Test
    public void aDayPickedInTheCalendarWithoutPointsSaysSo() {
        signUpWithWatch("13811000002");
        HistoryTrackActivity a = Robolectric.buildActivity(HistoryTrackActivity.class).setup().get();
        waitFor(() -> north(a) > 0);
        // Tapping the title opens the calendar as a popup, fetched as the application's latest
        // PopupWindow.
        click(a.findViewById(R.id.layout_title_item));
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        Calendar day = Calendar.getInstance();
        // Two days back, a day for which no markers end up drawn.
        day.add(Calendar.DAY_OF_YEAR, -2);
        // Tapping the matching cell closes the popup and moves the title's current day to it.
        find(popup.getContentView(), DateUtils.dateToStr(day.getTime())).performClick();
        assertFalse(popup.isShowing());
        assertEquals(DateUtils.dateToStr(day.getTime()), DateUtils.dateToStr(a.mCalendarTitle.getCurrDay().getTime()));
        assertNotEquals(a.getString(R.string.today), a.mCalendarTitle.getTitle());
        // The previous day's markers are cleared for a day without points.
        waitFor(() -> a.mAMap.getMapScreenMarkers().isEmpty());

        // Replay on an empty day only shows a toast and never starts playing.
        click(((TitleBar) a.findViewById(R.id.base_title_bar)).getRightLayout());
        assertEquals(a.getString(R.string.timehelper_track_tip_no_track), ShadowToast.getTextOfLatestToast());
        assertFalse(a.isPlayingTrack);
    }

    private static View find(View v, String date) {
        // Depth-first search for the calendar cell whose day formats to the given date string; a
        // CalendarItemView is treated as a leaf, so a non-matching cell returns null without
        // looking inside it.
        if (v instanceof CalendarItemView) {
            return DateUtils.dateToStr(new Date(((CalendarItemView) v).getCalendarItem().dateTime)).equals(date) ? v : null;
        }
        // The loop condition also tests instanceof, so a plain View ends the loop at once and
        // falls through to null.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = find(((ViewGroup) v).getChildAt(i), date);
            if (found != null) return found;
        }
        return null;
    }
}
