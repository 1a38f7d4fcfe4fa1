/*
 * Exercises HomeActivity and the screens around it end to end against a StubServer started anew
 * for each test. ownServer points the API address at the new server and close stops it. Binding
 * goes through QrCodeActivity, either by typed code or by scanned QR text. Pushes arrive over MQTT
 * once startMqtt has stored the broker settings and started MqttService. A second parent's side is
 * driven through HTTP helpers on the same server, and small helpers read views, toasts and the
 * latest dialog so each test can wait on what the user would see.
 */
package com.fenrozo.babywatch2.home;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.amap.api.maps.model.LatLng;
import com.fenrozo.babywatch2.AppTestBase;
import com.fenrozo.babywatch2.MyApp;
import com.fenrozo.babywatch2.R;
import com.fenrozo.babywatch2.activity.HomeActivity;
import com.fenrozo.babywatch2.activity.menu.QrCodeActivity;
import com.fenrozo.babywatch2.amap.TrackView;
import com.fenrozo.babywatch2.api.ApiHelper;
import com.fenrozo.babywatch2.api.Config;
import com.fenrozo.babywatch2.api.module.config.AppConfig;
import com.fenrozo.babywatch2.api.module.watch.WatchUser;
import com.fenrozo.babywatch2.eventbus.VersionUpgradeEvent;
import com.fenrozo.babywatch2.litepal.LitepalHelper;
import com.fenrozo.babywatch2.mqtt.MqttService;
import com.fenrozo.babywatch2.mqtt.RemoteService;
import com.fenrozo.babywatch2.utils.MapUtils;
import com.fenrozo.babywatch2.utils.UpdateUtils;
import com.fenrozo.babywatch2.view.TitleBar;
import com.google.gson.JsonObject;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home tab on a server stand-in of each test's own; another parent's phone speaks plain HTTP. */
public class HomeTabTest extends AppTestBase {
    private StubServer srv;
    /**
     * Held so close can destroy the service that startMqtt built; a test that destroys it itself
     * sets it to null so it is not destroyed a second time.
     */
    private ServiceController<MqttService> mqtt;

    @Before
    public void ownServer() throws Exception {
        srv = new StubServer();
        srv.start(0, 0);
        // Config.USER_API_URL is static, so each test repoints it at its own server before
        // anything calls the API.
        Config.USER_API_URL = srv.apiUrl();
        MyApp.setJumpToMyPage(false);
    }

    @After
    public void close() {
        // Only tests that called startMqtt have a service to destroy.
        if (mqtt != null) mqtt.destroy();
        srv.stop();
    }

    private static void click(View v) {
        v.performClick();
        // Waiting on a condition that is true at once lets the work the click queued run before
        // the caller checks anything.
        waitFor(() -> true);
    }

    private static boolean shown(Activity a, int id) {
        // Returns false both when the view is absent from the current layout and when it or an
        // ancestor is hidden, so checks on either branch of the home layout do not throw.
        View v = a.findViewById(id);
        return v != null && v.isShown();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void positive() {
        // The cast requires the latest dialog to be a support AlertDialog, and it presses that
        // dialog's positive button.
        click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
    }

    private static String dialogMessage() {
        Dialog d = ShadowDialog.getLatestDialog();
        // A dismissed or absent dialog reads as no text, so a wait on contains(...) keeps polling
        // instead of matching an old dialog's message.
        TextView m = d == null || !d.isShowing() ? null : (TextView) d.findViewById(android.R.id.message);
        return m == null ? "" : m.getText().toString();
    }

    private static void waitToast(int res) {
        String s = MyApp.getInstance().getString(res);
        // Passes 30000 as the wait limit because these toasts follow network and MQTT round trips.
        waitFor(() -> s.equals(ShadowToast.getTextOfLatestToast()), 30000);
    }

    /** Types a bind code into QrCodeActivity and confirms it. */
    private QrCodeActivity bind(String code) {
        QrCodeActivity q = open(QrCodeActivity.class, null);
        // The input field is revealed first, then filled, then bind is pressed and the
        // confirmation dialog accepted; the activity is returned so callers can check whether it
        // finished.
        click(q.findViewById(R.id.btn_input_bind_code));
        ((EditText) q.findViewById(R.id.et_bind_code)).setText(code);
        click(q.findViewById(R.id.btn_bind));
        positive();
        return q;
    }

    /** The MQTT link, to the broker the server names. */
    private void startMqtt() {
        // The broker settings are fetched and stored before the service is created, which is why
        // the wait comes first.
        ApiHelper.getMqttConfig(null);
        waitFor(() -> LitepalHelper.getMqttConfig() != null);
        // Runs onCreate, then onStartCommand with no flags and start id 1.
        mqtt = Robolectric.buildService(MqttService.class).create().startCommand(0, 1);
        waitFor(() -> MyApp.getInstance().isMqttConnect(), 30000);
    }

    @Test
    public void newUserHasNoWatchThenBindsOneByItsCode() {
        signUp("13812340001", "pw1234");
        HomeActivity home = open(HomeActivity.class, null);
        // getNextStartedService consumes the started services in order: MqttService first, then
        // RemoteService.
        assertEquals(MqttService.class.getName(), shadowOf(home).getNextStartedService().getComponent().getClassName());
        assertEquals(RemoteService.class.getName(), shadowOf(home).getNextStartedService().getComponent().getClassName());
        assertTrue(shown(home, R.id.ll_nobind));
        assertFalse(shown(home, R.id.has_bind_watch));
        click(home.findViewById(R.id.btn_bind_watch));
        assertEquals(QrCodeActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        // An unknown code leaves the bind screen open and shows the server's error text.
        QrCodeActivity wrong = bind("999999");
        waitFor(() -> "no watch has this code".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(wrong.isFinishing());

        QrCodeActivity q = bind("100001");
        waitToast(R.string.bind_success);
        assertTrue(q.isFinishing());
        // The bound layout appears, and the address line fills in once the watch's location has
        // arrived.
        waitFor(() -> shown(home, R.id.has_bind_watch) && text(home, R.id.tv_address).contains("39.9"));
        // The first parent to bind a watch is its admin.
        assertTrue(LitepalHelper.isCurWatchAdmin());
        assertTrue(text(home, R.id.tv_watch_status).contains("Xiaoming"));
        assertEquals("80%", text(home, R.id.charge_num));

        // a scanned QR code binds as the typed code does
        QrCodeActivity scan = open(QrCodeActivity.class, null);
        // Resetting makes sure showedToast below matches only a toast raised by the scan, not the
        // earlier bind_success.
        ShadowToast.reset();
        // The scanned text carries watch code 100002 in its qr parameter.
        scan.onScanQRCodeSuccess("https://www.vendor.example/app_download.html?qr=100002");
        waitFor(() -> ShadowToast.showedToast(MyApp.getInstance().getString(R.string.bind_success)), 30000);
        assertTrue(scan.isFinishing());
    }

    @Test
    public void forceLocateMovesTheMarkerToThePositionPushedOverMqtt() {
        signUp("13812340002", "pw1234");
        bind("100001");
        waitFor(() -> LitepalHelper.getWatchUser() != null);
        startMqtt();
        HomeActivity home = open(HomeActivity.class, null);
        // The TrackView sits two levels above the watch info panel, and its map holds the watch
        // marker at index 0.
        TrackView track = (TrackView) home.findViewById(R.id.ll_watch_info).getParent().getParent();
        // the request sent on resume is answered first, then the forced one
        waitToast(R.string.location_update_success);
        // Clearing the latest toast makes the next waitToast require a new one from the forced
        // request.
        ShadowToast.reset();
        WatchUser before = LitepalHelper.getWatchUser();

        click(home.findViewById(R.id.force_location));
        waitToast(R.string.location_update_success);
        WatchUser after = LitepalHelper.getWatchUser();
        // The forced fix must change at least one coordinate of the stored watch.
        assertTrue(after.getLat() != before.getLat() || after.getLng() != before.getLng());
        // The marker is expected at the stored point passed through MapUtils.bd09_To_Gcj02, within
        // 1e-6 degrees.
        LatLng expected = MapUtils.bd09_To_Gcj02(new LatLng(after.getLat(), after.getLng(), false));
        waitFor(() -> Math.abs(track.mAMap.getMapScreenMarkers().get(0).getPosition().latitude - expected.latitude) < 1e-6
                && Math.abs(track.mAMap.getMapScreenMarkers().get(0).getPosition().longitude - expected.longitude) < 1e-6);

        // Once the server marks watch 101 offline and the app has stored that, the next forced
        // locate is refused at once with a toast.
        srv.setWatchOnline(101, 0);
        waitFor(() -> LitepalHelper.getWatchUser().getOnline() == 0);
        click(home.findViewById(R.id.force_location));
        assertEquals(MyApp.getInstance().getString(R.string.watch_is_offline), ShadowToast.getTextOfLatestToast());
        JsonObject battery = new JsonObject();
        battery.addProperty("watche_user_id", 101);
        battery.addProperty("battery", 35);
        // A battery push for watch 101, sent to this user's id, updates the charge label to 35%.
        srv.push(LitepalHelper.getUserIdInt(), "battery", battery);
        waitFor(() -> "35%".equals(text(home, R.id.charge_num)));
    }

    private Handler heartbeat() throws Exception {
        // Reads MqttService's private mHandler by reflection; the test treats its messages with
        // what 0 as the scheduled heartbeat.
        return field(mqtt.get(), "mHandler");
    }

    @Test
    public void aDroppedLinkThatComesBackKeepsOneHeartbeat() throws Exception {
        signUp("13812340010", "pw1234");
        List<String> beats = new CopyOnWriteArrayList<>();
        // A second client subscribed to the heartbeat topic records every heartbeat the app
        // publishes.
        MqttClient server = new MqttClient("tcp://127.0.0.1:" + srv.mqttPort(), "heartbeats", new MemoryPersistence());
        server.connect();
        server.subscribe("server/mobile/heartbeat", (topic, m) -> beats.add(m.toString()));
        startMqtt();
        // Connecting publishes the first heartbeat.
        waitFor(() -> beats.size() == 1);
        // the same session signing in elsewhere drops the link; the service connects again
        new MqttClient("tcp://127.0.0.1:" + srv.mqttPort(), LitepalHelper.getTokenRaw(), new MemoryPersistence()).connect();
        waitFor(() -> !MyApp.getInstance().isMqttConnect());
        // Reconnecting publishes a second heartbeat straight away.
        waitFor(() -> MyApp.getInstance().isMqttConnect() && beats.size() == 2, 30000);
        // Broker traffic runs on real threads, so real sleeps let pending messages land, while the
        // two minutes of idling advance only the main looper's virtual clock so the scheduled
        // heartbeat fires. Exactly three beats shows one heartbeat loop survived the reconnect;
        // two loops would give four or more.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(2));
        waitFor(() -> beats.size() >= 3);
        Thread.sleep(1000);
        assertEquals(3, beats.size());
        server.disconnect();
    }

    @Test
    public void destroyedMqttServiceStopsItsHeartbeat() throws Exception {
        signUp("13812340011", "pw1234");
        startMqtt();
        Handler heartbeat = heartbeat();
        // A heartbeat must be scheduled before the destroy, or the final check would prove
        // nothing.
        waitFor(() -> heartbeat.hasMessages(0));
        mqtt.destroy();
        // Cleared so close does not destroy the service again.
        mqtt = null;
        assertFalse(heartbeat.hasMessages(0));
    }

    @Test
    public void secondParentWaitsForApprovalThenSeesTheWatch() {
        // Another parent binds code 100002 first and so becomes its admin; the returned value
        // identifies that parent for the approval call.
        String admin = otherParentBinds(srv, "13812340003", "100002");
        signUp("13812340004", "pw1234");
        startMqtt();
        HomeActivity home = open(HomeActivity.class, null);
        bind("100002");
        waitToast(R.string.bind_success_and_wait);
        // the care list read after binding (still waiting) comes back before the admin agrees
        waitFor(() -> shown(home, R.id.tv_bind_but_no_approve) && LitepalHelper.getWatchUser() != null);
        assertFalse(shown(home, R.id.ll_nobind));

        // Approval made over HTTP by the admin reaches this user, who then sees the bound layout
        // and a dialog mentioning the approval.
        adminApproves(srv, admin);
        waitFor(() -> shown(home, R.id.has_bind_watch) && dialogMessage().contains("approved"));
    }

    @Test
    public void adminIsAskedToApproveASecondParentAndAgrees() {
        signUp("13812340005", "pw1234");
        bind("100003");
        waitFor(() -> LitepalHelper.getWatchUser() != null);
        startMqtt();
        HomeActivity home = open(HomeActivity.class, null);
        // The other parent binds after this admin is connected, so the request arrives as a dialog
        // naming the requester's number.
        String other = otherParentBinds(srv, "13812340006", "100003");

        waitFor(() -> dialogMessage().contains("13812340006"));
        positive();
        // The other parent's care list confirms the approval: status 1 on its first entry.
        waitFor(() -> http(srv, "v1/user/care/list", other, "").getAsJsonArray("data").get(0).getAsJsonObject().get("status").getAsInt() == 1);
    }

    @Test
    public void menuListensInAndShowsMyPositionAndTheChildIsCalled() {
        signUp("13812340007", "pw1234");
        bind("100001");
        waitFor(() -> LitepalHelper.getWatchUser() != null);
        HomeActivity home = open(HomeActivity.class, null);
        TitleBar title = (TitleBar) home.findViewById(R.id.base_title_bar);
        // The title bar's right button opens a popup menu; its listen-in item asks for
        // confirmation and reports success.
        click(title.getRightLayout());
        View pop = shadowOf(MyApp.getInstance()).getLatestPopupWindow().getContentView();
        click(pop.findViewById(R.id.tv_monitor));
        positive();
        waitToast(R.string.text_success);

        // Fine location is granted first so the my-location request proceeds without a permission
        // prompt.
        shadowOf(MyApp.getInstance()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        click(title.getRightLayout());
        click(shadowOf(MyApp.getInstance()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_mylocation));
        waitToast(R.string.location_success);
        TrackView track = (TrackView) home.findViewById(R.id.ll_watch_info).getParent().getParent();
        // The phone's own marker is the second marker on the map; it is shown at 39.9087 and the
        // camera centres on longitude 116.3975.
        assertTrue(track.mAMap.getMapScreenMarkers().get(1).isVisible());
        assertEquals(39.9087, track.mAMap.getMapScreenMarkers().get(1).getPosition().latitude, 1e-9);
        assertEquals(116.3975, track.mAMap.getCameraPosition().target.longitude, 1e-9);

        click(home.findViewById(R.id.call_baby));
        Dialog call = ShadowDialog.getLatestDialog();
        // The call dialog shows the watch's number, and with CALL_PHONE granted its call button
        // starts ACTION_CALL on a tel: URI.
        assertEquals("13900000001", ((TextView) call.findViewById(R.id.number)).getText().toString());
        shadowOf(MyApp.getInstance()).grantPermissions(android.Manifest.permission.CALL_PHONE);
        click(call.findViewById(R.id.call));
        Intent dial = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, dial.getAction());
        assertEquals("tel:13900000001", dial.getDataString());
    }

    @Test
    public void callTappedBeforeTheWatchIsStoredDoesNothing() {
        signUp("13812340012", "pw1234");
        bind("100001");
        waitFor(() -> LitepalHelper.getWatchUser() != null);
        HomeActivity home = open(HomeActivity.class, null);
        DataSupport.deleteAll(WatchUser.class); // as on a new sign-in, before the watch is fetched
        Dialog before = ShadowDialog.getLatestDialog();
        click(home.findViewById(R.id.call_baby));
        // The latest dialog is unchanged, so no call dialog opened while no watch was stored.
        assertEquals(before, ShadowDialog.getLatestDialog());
    }

    public static class Upgrades {
        int n;

        @Subscribe
        public void on(VersionUpgradeEvent e) {
            n++;
        }
    }

    @Test
    public void versionCheckIsSilentUnlessANewerVersionExists() {
        Upgrades upgrades = new Upgrades();
        EventBus.getDefault().register(upgrades);
        signUp("13812340008", "pw1234");
        HomeActivity home = open(HomeActivity.class, null);
        // Opening home runs one version check, which posts one event, and the subscriber is
        // removed before the manual checks.
        waitFor(() -> upgrades.n == 1);
        EventBus.getDefault().unregister(upgrades);
        // That automatic check showed no toast.
        assertNull(ShadowToast.getTextOfLatestToast());
        click(home.findViewById(R.id.tv_version_upgrade));
        waitToast(R.string.cur_is_least_version);

        AppConfig config = new AppConfig();
        config.setVersion("0.9.9");
        ShadowToast.reset();
        // isSlient is a static flag, and with it on, a config reporting version 0.9.9 shows no
        // toast.
        UpdateUtils.isSlient = true;
        UpdateUtils.showUpdateDialog(config, home);
        assertNull(ShadowToast.getTextOfLatestToast());
        // Version 1.0.1 brings up the update dialog, and accepting it opens the download URL with
        // ACTION_VIEW.
        config.setVersion("1.0.1");
        config.setApp_down_url("http://127.0.0.1/app.apk");
        UpdateUtils.showUpdateDialog(config, home);
        positive();
        Intent download = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals("http://127.0.0.1/app.apk", download.getDataString());
    }
}
