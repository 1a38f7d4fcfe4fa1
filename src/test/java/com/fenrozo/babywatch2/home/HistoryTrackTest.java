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
import com.fenrozo.babywatch2.view.calendar.CalendarTitleView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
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
        ApiHelper.bindWatch("100001", null, null);
        waitFor(() -> !LitepalHelper.getBindRelationships().isEmpty());
        ApiHelper.getWatchUserById(LitepalHelper.getBindRelationships().get(0).getWatche_user_id(), null);
        waitFor(() -> LitepalHelper.getWatchUser() != null);
    }

    private static String icon(int res) {
        return "resource 0x" + Integer.toHexString(res);
    }

    /** Clicks a view, then lets ButterKnife's debounce and the screen's frames go by. */
    private static void click(View v) {
        v.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    private static double dLat(List<Marker> m) {
        return m.get(m.size() - 1).getPosition().latitude - m.get(0).getPosition().latitude;
    }

    @Test
    public void eachDayShowsItsOwnTrackAndReplayMovesTheMarkerThroughIt() {
        signUpWithWatch("13811000001");
        HistoryTrackActivity a = Robolectric.buildActivity(HistoryTrackActivity.class).setup().get();
        String today = DateUtils.dateToStr(new java.util.Date());
        String yesterday = DateUtils.getPreDay(today);
        // The seeded track runs north on today, south on yesterday.
        waitFor(() -> a.mAap.getMapScreenMarkers().size() == 6 && dLat(a.mAap.getMapScreenMarkers()) > 0);
        assertEquals(6, LitepalHelper.getLocationTracksByDate(today).size());
        List<Marker> m = a.mAap.getMapScreenMarkers();
        assertEquals(icon(R.mipmap.ic_start), m.get(0).getIcon().toString());
        assertEquals(icon(R.mipmap.dot), m.get(1).getIcon().toString());
        assertEquals(icon(R.mipmap.ic_end), m.get(5).getIcon().toString());

        click(a.findViewById(R.id.tv_next_day));
        assertEquals(a.getString(R.string.It_is_the_last_day), ShadowToast.getTextOfLatestToast());
        click(a.findViewById(R.id.tv_pre_day));
        waitFor(() -> a.mAap.getMapScreenMarkers().size() == 6 && dLat(a.mAap.getMapScreenMarkers()) < 0);
        assertEquals(6, LitepalHelper.getLocationTracksByDate(yesterday).size());
        assertNotEquals(a.getString(R.string.today), a.mCalendarTitle.getTitle());

        List<Marker> track = a.mAap.getMapScreenMarkers();
        click(((TitleBar) a.findViewById(R.id.base_title_bar)).getRightLayout());
        assertTrue(a.isPlayingTrack);
        Marker moving = a.mAap.getMapScreenMarkers().get(6);
        assertEquals(icon(R.mipmap.marker), moving.getIcon().toString());
        List<LatLng> seen = new ArrayList<>();
        waitFor(() -> a.isMoving);
        // The date stays while the replay runs.
        click(a.findViewById(R.id.tv_next_day));
        assertEquals(a.getString(R.string.toast_track_running), ShadowToast.getTextOfLatestToast());
        waitFor(() -> {
            seen.add(moving.getPosition());
            return !a.isPlayingTrack;
        });
        assertTrue(new HashSet<>(seen).size() > track.size());
        LatLng end = track.get(5).getPosition();
        assertEquals(end.latitude, moving.getPosition().latitude, 1e-9);
        assertEquals(end.longitude, moving.getPosition().longitude, 1e-9);

        // Back on today, the stored day is drawn again.
        click(a.findViewById(R.id.tv_next_day));
        waitFor(() -> dLat(a.mAap.getMapScreenMarkers()) > 0);
        assertEquals(a.getString(R.string.today), a.mCalendarTitle.getTitle());
    }

    @Test
    public void aDayPickedInTheCalendarWithoutPointsSaysSo() {
        signUpWithWatch("13811000002");
        HistoryTrackActivity a = Robolectric.buildActivity(HistoryTrackActivity.class).setup().get();
        waitFor(() -> a.mAap.getMapScreenMarkers().size() == 6);
        click(a.findViewById(R.id.layout_title_item));
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_YEAR, -2);
        CalendarItemView cell = find(popup.getContentView(), day.get(Calendar.DAY_OF_YEAR));
        cell.performClick();
        assertFalse(popup.isShowing());
        CalendarTitleView title = a.mCalendarTitle;
        assertEquals(day.get(Calendar.DAY_OF_YEAR), title.getCurrDay().get(Calendar.DAY_OF_YEAR));
        assertNotEquals(a.getString(R.string.today), title.getTitle());
        waitFor(() -> a.mAap.getMapScreenMarkers().isEmpty());

        click(((TitleBar) a.findViewById(R.id.base_title_bar)).getRightLayout());
        assertEquals(a.getString(R.string.timehelper_track_tip_no_track), ShadowToast.getTextOfLatestToast());
        assertFalse(a.isPlayingTrack);
    }

    private static CalendarItemView find(View v, int dayOfYear) {
        if (v instanceof CalendarItemView) {
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(((CalendarItemView) v).getCalendarItem().dateTime);
            return c.get(Calendar.DAY_OF_YEAR) == dayOfYear ? (CalendarItemView) v : null;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                CalendarItemView found = find(((ViewGroup) v).getChildAt(i), dayOfYear);
                if (found != null) return found;
            }
        }
        return null;
    }
}
