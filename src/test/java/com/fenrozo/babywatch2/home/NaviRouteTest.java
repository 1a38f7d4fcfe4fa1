/*
 * Checks the screen that plans driving or walking routes from the phone to the watch or to an SOS
 * position, the guidance screen it opens, and the Google Maps link NavUtils builds. The phone's
 * position comes from the system properties amap.location.lat and amap.location.lng.
 * phoneAwayFromTheChild sets them before each test, phoneMovesNorth changes them, and restore
 * clears them afterwards. The test instance itself is registered on EventBus, so onEvent records
 * every posted event and tests can check the pause and play events the route screen sends.
 */
package com.fenrozo.babywatch2.home;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.widget.TextView;

import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.model.AMapNaviPath;
import com.fenrozo.babywatch2.AppTestBase;
import com.fenrozo.babywatch2.R;
import com.fenrozo.babywatch2.activity.home.navi.SimpleNaviActivity;
import com.fenrozo.babywatch2.activity.home.navi.SimpleNaviRouteActivity;
import com.fenrozo.babywatch2.api.module.chat.ChatMsg;
import com.fenrozo.babywatch2.api.module.chat.listener.SOSClickListener;
import com.fenrozo.babywatch2.eventbus.PauseEvent;
import com.fenrozo.babywatch2.eventbus.PlayEvent;
import com.fenrozo.babywatch2.utils.MapUtils;
import com.fenrozo.babywatch2.utils.NavUtils;
import com.fenrozo.babywatch2.utils.TTSController;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import static com.fenrozo.babywatch2.home.HistoryTrackTest.click;
import static com.fenrozo.babywatch2.home.HistoryTrackTest.signUpWithWatch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class NaviRouteTest extends AppTestBase {

    /**
     * Both location permissions; tests grant them, and the denial test passes them back with
     * denied results.
     */
    private static final String[] LOCATION = {Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION};
    /**
     * JUnit creates a new instance per test, so each test starts with an empty list.
     */
    private final List<Object> events = new ArrayList<>();
    private final Application app = RuntimeEnvironment.getApplication();

    @Subscribe
    public void onEvent(Object event) {
        events.add(event);
    }

    @Before
    public void phoneAwayFromTheChild() {
        // The phone stands about 6 km from seeded watch 101.
        System.setProperty("amap.location.lat", "39.95");
        System.setProperty("amap.location.lng", "116.45");
        EventBus.getDefault().register(this);
    }

    @After
    public void restore() {
        // System properties are process-wide, so clearing them keeps later tests from inheriting
        // this position.
        System.clearProperty("amap.location.lat");
        System.clearProperty("amap.location.lng");
        EventBus.getDefault().unregister(this);
    }

    private static List<Marker> routeMarkers(Activity a) {
        // The tests wait for two markers here as the sign that a route has been planned and drawn.
        return ((MapView) a.findViewById(R.id.simple_route_map)).getMap().getMapScreenMarkers();
    }

    /** Where the route last planned starts (the phone's position at the time). */
    private static double routeStartLat(Activity a) {
        AMapNaviPath path = AMapNavi.getInstance(a).getNaviPath();
        // Gives 0 before any route exists, so a wait comparing with 39.97 keeps polling instead of
        // throwing.
        return path == null ? 0 : path.getCoordList().get(0).getLatitude();
    }

    /** The phone moves north, and the next fix (every 2 s) is due. */
    private static void phoneMovesNorth() {
        // Only latitude changes; idling 2 s of virtual time on the main looper lets the next
        // periodic fix run.
        System.setProperty("amap.location.lat", "39.97");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /** Starts guidance on the route screen and returns the guidance screen's route line. */
    private static String guidance(Activity a) {
        click(a.findViewById(R.id.navi_navi));
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertEquals(SimpleNaviActivity.class.getName(), intent.getComponent().getClassName());
        // The defaults are the opposite of the expected values, so a missing extra fails the check
        // rather than passing by default.
        assertEquals(false, intent.getBooleanExtra("isemulator", true));
        assertEquals(3, intent.getIntExtra("activityindex", 0));
        // The captured intent builds SimpleNaviActivity so its route line can be read.
        Activity navi = Robolectric.buildActivity(SimpleNaviActivity.class, intent).setup().get();
        return ((TextView) navi.findViewById(R.id.tv_navi_info)).getText().toString();
    }

    @Test
    public void drivingAndWalkingRoutesToTheWatchShowLengthAndTimeAndOpenGuidance() throws Exception {
        signUpWithWatch("13811000011");
        shadowOf(app).grantPermissions(LOCATION);
        // The speech engine reports ready, as the platform's does once bound.
        Field tts = TTSController.class.getDeclaredField("tts");
        tts.setAccessible(true);
        TextToSpeech engine = (TextToSpeech) tts.get(TTSController.getInstance(app));
        shadowOf(engine).getOnInitListener().onInit(TextToSpeech.SUCCESS);

        ActivityController<SimpleNaviRouteActivity> c = Robolectric.buildActivity(SimpleNaviRouteActivity.class).setup();
        Activity a = c.get();
        // Opening the route screen posts a PauseEvent, the last event recorded after setup.
        assertTrue(events.get(events.size() - 1) instanceof PauseEvent);
        waitFor(() -> routeMarkers(a).size() == 2);
        // Driving is the mode selected when the screen opens.
        assertTrue(a.findViewById(R.id.car_navi_route).isSelected());
        String drive = guidance(a);
        // With the phone about 6 km away, the driving line reads 6.x km and a whole number of
        // minutes.
        assertTrue(drive, drive.matches("Route 6\\.\\d km, about \\d+ min"));

        // Kept so the wait below can tell when choosing walking has replaced the planned path.
        AMapNaviPath drivePath = AMapNavi.getInstance(a).getNaviPath();
        click(a.findViewById(R.id.foot_navi_route));
        assertTrue(a.findViewById(R.id.foot_navi_route).isSelected());
        waitFor(() -> AMapNavi.getInstance(a).getNaviPath() != drivePath);
        String walk = guidance(a);
        // The pattern reuses everything before the comma of the driving line, so walking must show
        // the same distance but take over an hour.
        assertTrue(walk, walk.matches(drive.substring(0, drive.indexOf(',')) + ", about 1 h \\d+ min"));
        List<String> spoken = shadowOf(engine).getSpokenTextList();
        // The engine spoke the fixed ready prompt as well as the walking route line.
        assertTrue(spoken.toString(), spoken.contains("路径计算就绪") && spoken.contains(walk));

        c.pause().stop().destroy();
        // Tearing the screen down posts a PlayEvent.
        assertTrue(events.get(events.size() - 1) instanceof PlayEvent);
    }

    @Test
    public void aLaterFixPlansTheRouteFromThePhonesNewPosition() {
        signUpWithWatch("13811000015");
        shadowOf(app).grantPermissions(LOCATION);
        Activity a = open(SimpleNaviRouteActivity.class, null);
        waitFor(() -> routeMarkers(a).size() == 2);
        // The first route starts at the phone's initial latitude, 39.95.
        assertEquals(39.95, routeStartLat(a), 1e-9);
        phoneMovesNorth();
        // The next fix replans from the new latitude, 39.97.
        waitFor(() -> routeStartLat(a) == 39.97);
    }

    @Test
    public void theWalkingRouteStaysChosenWhenTheNextFixArrives() {
        signUpWithWatch("13811000016");
        shadowOf(app).grantPermissions(LOCATION);
        Activity a = open(SimpleNaviRouteActivity.class, null);
        waitFor(() -> routeMarkers(a).size() == 2);
        AMapNaviPath drivePath = AMapNavi.getInstance(a).getNaviPath();
        click(a.findViewById(R.id.foot_navi_route));
        waitFor(() -> AMapNavi.getInstance(a).getNaviPath() != drivePath);
        AMapNaviPath walkPath = AMapNavi.getInstance(a).getNaviPath();
        phoneMovesNorth();
        // A new path after the fix shows replanning happened; the walking tab stays selected and
        // the new route still takes over an hour.
        waitFor(() -> AMapNavi.getInstance(a).getNaviPath() != walkPath);
        assertTrue(a.findViewById(R.id.foot_navi_route).isSelected());
        String walk = guidance(a);
        assertTrue(walk, walk.matches("Route \\d\\.\\d km, about 1 h \\d+ min"));
    }

    @Test
    public void leavingBeforeTheFirstFixAndComingBackStillPlansTheRoute() {
        signUpWithWatch("13811000017");
        shadowOf(app).grantPermissions(LOCATION);
        // Built without visible(), so the screen is resumed but has no fix and no route yet when
        // it is paused and stopped.
        ActivityController<SimpleNaviRouteActivity> c = Robolectric.buildActivity(SimpleNaviRouteActivity.class)
                .create().start().postCreate(null).resume();
        Activity a = c.get();
        assertFalse(routeMarkers(a).size() == 2);
        c.pause().stop();
        // Restarting after that early stop must still plan and draw the route.
        c.restart().resume();
        waitFor(() -> routeMarkers(a).size() == 2);
        // The screen's latest dialog has been dismissed by the time the route is drawn.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        c.pause().stop().destroy();
    }

    @Test
    public void sosPositionIsTheEndAndGuidanceWaitsForARouteOfTheChosenMode() {
        signUpWithWatch("13811000012");
        shadowOf(app).grantPermissions(LOCATION);
        Activity chat = Robolectric.buildActivity(Activity.class).setup().get();
        // A chat message for watch 101 carrying the SOS position as JSON lat and lng; clicking its
        // listener with a null view starts the route screen.
        new SOSClickListener(chat, new ChatMsg(null, 0, 0, null, null, null, 101, null, 0,
                "{\"lat\":31.2363,\"lng\":121.4796}", 0, null, null, 0, null, 0, null)).onClick(null);
        Intent intent = shadowOf(chat).getNextStartedActivity();
        Activity a = Robolectric.buildActivity(SimpleNaviRouteActivity.class, intent).setup().get();
        waitFor(() -> routeMarkers(a).size() == 2);
        LatLng end = routeMarkers(a).get(1).getPosition();
        // The end marker is the SOS point passed through MapUtils.bd09_To_Gcj02, compared within
        // 1e-5 degrees.
        LatLng sos = MapUtils.bd09_To_Gcj02(new LatLng(31.2363, 121.4796));
        assertEquals(sos.latitude, end.latitude, 1e-5);
        assertEquals(sos.longitude, end.longitude, 1e-5);

        // Guidance asked for before the walking route is planned.
        a.findViewById(R.id.foot_navi_route).performClick();
        a.findViewById(R.id.navi_navi).performClick();
        assertEquals("请先进行相对应的路径规划，再进行导航", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    /** Asks Google Maps for the route from the phone to watch 101; returns the link it opens. */
    private Intent googleRoute() {
        // NavUtils.startNav takes no context, so the started intent is read from the application's
        // shadow.
        NavUtils.startNav(new com.google.android.gms.maps.model.LatLng(39.95, 116.45),
                new com.google.android.gms.maps.model.LatLng(39.9, 116.4));
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void googleMapsRouteOpensInATaskOfItsOwn() {
        Intent route = googleRoute();
        assertEquals(Intent.ACTION_VIEW, route.getAction());
        // A start from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK, so that bit must be
        // set.
        assertTrue((route.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void googleMapsRouteWritesDecimalPointsInAnyLanguage() {
        Locale phone = Locale.getDefault();
        // The German locale writes 39.95 as "39,95", so the expected link, with points and six
        // decimals, proves the coordinates are formatted independently of the default locale;
        // finally restores the JVM-wide default even if the assertion fails.
        Locale.setDefault(Locale.GERMANY);
        try {
            assertEquals("https://www.google.com/maps/dir/?api=1&origin=39.950000,116.450000&destination=39.900000,116.400000",
                    googleRoute().getDataString());
        } finally {
            Locale.setDefault(phone);
        }
    }

    @Test
    public void withoutAWatchOrLocationPermissionTheScreenCloses() {
        signUp("13811000013", "pass1234");
        // A user without a bound watch sees the screen finish straight away.
        assertTrue(Robolectric.buildActivity(SimpleNaviRouteActivity.class).setup().get().isFinishing());

        signUpWithWatch("13811000014");
        SimpleNaviRouteActivity a = Robolectric.buildActivity(SimpleNaviRouteActivity.class).setup().get();
        // Request code 100 with both results -1, which is PERMISSION_DENIED, shows the denial
        // toast and closes the screen.
        a.onRequestPermissionsResult(100, LOCATION, new int[]{-1, -1});
        assertEquals(app.getString(R.string.permission_deny), ShadowToast.getTextOfLatestToast());
        assertTrue(a.isFinishing());
    }
}
