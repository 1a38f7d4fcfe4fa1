/*
 * Tests the watch drawer and the watch commands on the home tab, each test using a StubServer
 * started in twoWatches and set as the API URL. homeWithTwoWatches signs up, binds two watches one
 * at a time, waiting for each bind to be stored before the next, loads watch 101 and opens
 * HomeActivity into home. The click, positive and waitToast helpers then act on that activity and
 * its latest dialog. Tests that send commands also start MqttService into mqtt, which close
 * destroys before stopping the server.
 */
package com.fenrozo.babywatch2.menu;

import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.SlidingDrawer;
import android.widget.TextView;

import cn.bingoogolapple.qrcode.zxing.QRCodeDecoder;

import com.fenrozo.babywatch2.AppTestBase;
import com.fenrozo.babywatch2.MyApp;
import com.fenrozo.babywatch2.R;
import com.fenrozo.babywatch2.activity.HomeActivity;
import com.fenrozo.babywatch2.activity.QrCodeDialogActivity;
import com.fenrozo.babywatch2.activity.menu.AlarmSetActivity;
import com.fenrozo.babywatch2.activity.menu.BabyInfoActivity;
import com.fenrozo.babywatch2.activity.menu.ContactActivity;
import com.fenrozo.babywatch2.activity.menu.LocationModeActivity;
import com.fenrozo.babywatch2.activity.menu.PowerSwitchActivity;
import com.fenrozo.babywatch2.activity.menu.QrCodeActivity;
import com.fenrozo.babywatch2.activity.menu.StealthClassActivity;
import com.fenrozo.babywatch2.api.ApiHelper;
import com.fenrozo.babywatch2.api.Config;
import com.fenrozo.babywatch2.api.module.watch.BindRelationship;
import com.fenrozo.babywatch2.litepal.LitepalHelper;
import com.fenrozo.babywatch2.eventbus.ReLayoutWatchListEvent;
import com.fenrozo.babywatch2.mqtt.MqttService;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The watch drawer of the home tab, with watches 101 and 102 bound, on a server stand-in of each test's own. */
public class WatchDrawerTest extends AppTestBase {
    private StubServer srv;
    private ServiceController<MqttService> mqtt;
    private HomeActivity home;

    @Before
    public void twoWatches() throws Exception {
        srv = new StubServer();
        srv.start(0, 0);
        Config.USER_API_URL = srv.apiUrl();
        MyApp.setJumpToMyPage(false);
    }

    @After
    public void close() {
        // Only tests that start the service set mqtt, hence the null check.
        if (mqtt != null) mqtt.destroy();
        srv.stop();
    }

    /** Signs up, binds codes 100001 and 100002 (101 current) and opens the home tab. */
    private void homeWithTwoWatches(String mobile) {
        signUp(mobile, "pw1234");
        for (String code : new String[]{"100001", "100002"}) {
            // Counting before each bind lets the wait detect exactly one new relationship,
            // whatever was stored already.
            int n = LitepalHelper.getBindRelationships().size();
            ApiHelper.bindWatch(code, null, null);
            waitFor(() -> LitepalHelper.getBindRelationships().size() == n + 1);
        }
        // Loads watch 101 as the current watch; HomeActivity opens only once it is stored.
        ApiHelper.getWatchUserById(101, null);
        waitFor(() -> LitepalHelper.getWatchUser() != null);
        home = open(HomeActivity.class, null);
    }

    private void click(int id) {
        home.findViewById(id).performClick();
        // waitFor with an always-true condition lets the work posted by the click run before the
        // test continues.
        waitFor(() -> true);
    }

    private static void positive() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> true);
    }

    private static void waitToast(int res) {
        String s = MyApp.getInstance().getString(res);
        // the watch's location, asked for when the home tab opens, may toast in between
        waitFor(() -> ShadowToast.showedToast(s));
        // Resetting means the next waitToast cannot be satisfied by this toast.
        ShadowToast.reset();
    }

    private String text(int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }

    @Test
    public void drawerOpensAndSwitchingShowsTheOtherWatch() {
        homeWithTwoWatches("13822220001");
        // The drawer is the parent of drawer_content; it opens with an animation, so the wait
        // advances the main looper 50 ms per poll and passes 3000 as waitFor's second argument.
        SlidingDrawer drawer = (SlidingDrawer) home.findViewById(R.id.drawer_content).getParent();
        click(R.id.drawer_bar);
        waitFor(() -> {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            return drawer.isOpened();
        }, 3000);
        AdapterView<?> list = (AdapterView<?>) home.findViewById(R.id.account_list);
        waitFor(() -> list.getChildCount() == 2);
        // The first row shows watch 101's name with the selected mark, matching the watch loaded
        // as current.
        assertEquals("Xiaoming", ((TextView) list.getChildAt(0).findViewById(R.id.default_head_name)).getText().toString());
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.more_account_selected).getVisibility());
        waitFor(() -> text(R.id.tv_watch_status).contains("Xiaoming"));

        // Clicking row 1 makes watch 102 current; both the stored id and the status line must
        // follow.
        list.performItemClick(list.getChildAt(1), 1, 1);
        waitFor(() -> LitepalHelper.getWatchUserId() == 102 && text(R.id.tv_watch_status).contains("Xiaohong"));
        assertEquals(View.VISIBLE, list.getChildAt(1).findViewById(R.id.more_account_selected).getVisibility());

        int[] entries = {R.id.ll_add_count, R.id.miv_baby_info, R.id.miv_contact, R.id.miv_class, R.id.miv_power,
                R.id.miv_location_mode, R.id.time_manager};
        Class<?>[] screens = {QrCodeActivity.class, BabyInfoActivity.class, ContactActivity.class, StealthClassActivity.class,
                PowerSwitchActivity.class, LocationModeActivity.class, AlarmSetActivity.class};
        // entries and screens are paired by index; each drawer entry must start its own screen.
        for (int i = 0; i < entries.length; i++) {
            click(entries[i]);
            assertEquals(screens[i].getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }
        // pending requests are not listed but count towards the limit of 10
        for (int i = 0; i < 8; i++) {
            BindRelationship pending = new BindRelationship();
            pending.setId(1000 + i);
            pending.setWatche_user_id(200 + i);
            // Eight pending relationships plus the two bound watches make 10, the limit.
            LitepalHelper.saveBindRelationship(pending);
        }
        // Rebuilding the list shows pending ones are left out: still 2 rows.
        EventBus.getDefault().post(new ReLayoutWatchListEvent());
        waitFor(() -> true);
        assertEquals(2, list.getChildCount());
        click(R.id.ll_add_count);
        waitToast(R.string.can_bind_watches_up_to_10);
        // At the limit, adding a watch only toasts and starts no screen.
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void qrScreenShowsTheCurrentWatchsBindCode() {
        homeWithTwoWatches("13822220002");
        click(R.id.show_qrcode);
        assertEquals(QrCodeDialogActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        QrCodeDialogActivity qr = open(QrCodeDialogActivity.class, null);
        TextView code = (TextView) qr.findViewById(R.id.tv_bind_code);
        waitFor(() -> code.getText().toString().contains("100001"));
        BitmapDrawable image = (BitmapDrawable) ((ImageView) qr.findViewById(R.id.iv_qrcode)).getDrawable();
        // The QR image must decode to the download page address carrying 100001, the current
        // watch's bind code.
        assertEquals("https://www.vendor.example/app_download.html?qr=100001", QRCodeDecoder.syncDecodeQRCode(image.getBitmap()));
    }

    @Test
    public void adminCommandsAnswerWithTheirSuccessToast() {
        homeWithTwoWatches("13822220003");
        ApiHelper.getMqttConfig(null);
        waitFor(() -> LitepalHelper.getMqttConfig() != null);
        // The service is created only after the MQTT config is stored; startCommand(0, 1) passes
        // flags 0 and start id 1.
        mqtt = Robolectric.buildService(MqttService.class).create().startCommand(0, 1);
        ApiHelper.getChatList(null);
        // Commands are sent only once the MQTT connection is up and at least one chat conversation
        // is stored.
        waitFor(() -> MyApp.getInstance().isMqttConnect() && LitepalHelper.getAllChatConversations().size() > 0);
        click(R.id.find_watch);
        positive();
        waitToast(R.string.text_success);
        click(R.id.synchronous_data);
        waitToast(R.string.synchronous_success);

        click(R.id.set_watch_volume);
        AlertDialog volume = (AlertDialog) ShadowDialog.getLatestDialog();
        // The volume dialog opens at the watch's current level, 5; confirming it unchanged toasts
        // adjust_success rather than text_success.
        assertEquals("5", ((TextView) volume.findViewById(R.id.tv_volume)).getText().toString());
        positive();
        waitToast(R.string.adjust_success);
        click(R.id.set_watch_volume);
        ((SeekBar) ShadowDialog.getLatestDialog().findViewById(R.id.volume)).setProgress(10);
        assertEquals(MyApp.getInstance().getString(R.string.watchset_maxvolume),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_volume)).getText().toString());
        positive();
        waitToast(R.string.text_success);
        assertEquals(10, LitepalHelper.getWatchUser().getVolume());

        click(R.id.phone_query);
        positive();
        waitToast(R.string.text_success);
        // The balance reply arrives as the last chat, with msg_type 4 and content starting with
        // "Balance".
        waitFor(() -> LitepalHelper.getLastChat() != null && LitepalHelper.getLastChat().getMsg_type() == 4
                && LitepalHelper.getLastChat().getContent().startsWith("Balance"));

        click(R.id.ma_remote_close);
        positive();
        waitToast(R.string.text_success);
        // Remote shutdown sets the watch's online value to 0; after ShadowDialog.reset, find_watch
        // must only toast watch_is_offline and open no dialog.
        waitFor(() -> LitepalHelper.getWatchUser().getOnline() == 0);
        ShadowDialog.reset();
        click(R.id.find_watch);
        assertEquals(MyApp.getInstance().getString(R.string.watch_is_offline), ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void nonAdminIsRefusedTheAdminCommands() {
        // admin holds what otherParentBinds returns and is passed to adminApproves once this
        // account's bind request is stored.
        String admin = otherParentBinds(srv, "13822220014", "100001");
        signUp("13822220004", "pw1234");
        ApiHelper.bindWatch("100001", null, null);
        waitFor(() -> LitepalHelper.getLastBindRelationship() != null);
        adminApproves(srv, admin);
        ApiHelper.getCareWatchList();
        // The approval shows locally only after the care list is fetched again, giving status 1.
        waitFor(() -> LitepalHelper.getLastBindRelationship().getStatus() == 1);
        ApiHelper.getWatchUserById(101, null);
        waitFor(() -> LitepalHelper.getWatchUser() != null);
        home = open(HomeActivity.class, null);
        assertFalse(LitepalHelper.isCurWatchAdmin());

        ShadowDialog.reset();
        // Neither admin command opens a dialog for this non-admin account; unbinding still asks,
        // with the plain unbind message.
        click(R.id.ma_remote_close);
        click(R.id.phone_query);
        assertNull(ShadowDialog.getLatestDialog());
        click(R.id.unbind_with);
        assertEquals(MyApp.getInstance().getString(R.string.unbind_with_cur_watch),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void factoryResetAndUnbindLeaveTheWatchesUnbound() {
        homeWithTwoWatches("13822220005");
        // Factory reset of the current watch 101 drops its binding, so 102 becomes current and the
        // server lists one cared watch.
        click(R.id.restore_watch);
        positive();
        waitToast(R.string.text_success);
        waitFor(() -> LitepalHelper.getWatchUserId() == 102 && text(R.id.tv_watch_status).contains("Xiaohong"));
        assertNull(LitepalHelper.getBindRelationshipByWatchUserId(101));
        String token = LitepalHelper.getTokenRaw();
        // http queries the server's care list directly with the stored token.
        assertEquals(1, http(srv, "v1/user/care/list", token, "").getAsJsonArray("data").size());

        click(R.id.unbind_with);
        // The unbind confirmation names the remaining watch with its id in parentheses.
        assertTrue(((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString()
                .contains("Xiaohong(102)"));
        positive();
        waitToast(R.string.unbind_success);
        // With no watch left the no-bind view replaces the watch view, and the server's list is
        // empty.
        waitFor(() -> home.findViewById(R.id.no_bind_view).isShown());
        assertFalse(home.findViewById(R.id.has_bind_watch).isShown());
        assertEquals(0, http(srv, "v1/user/care/list", token, "").getAsJsonArray("data").size());
    }
}
