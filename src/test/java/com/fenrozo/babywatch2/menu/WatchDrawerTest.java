package com.fenrozo.babywatch2.menu;

import android.app.Activity;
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
import com.fenrozo.babywatch2.activity.menu.QrCodeActivity;
import com.fenrozo.babywatch2.api.ApiHelper;
import com.fenrozo.babywatch2.api.Config;
import com.fenrozo.babywatch2.litepal.LitepalHelper;
import com.fenrozo.babywatch2.mqtt.MqttService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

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
    private final List<ActivityController<?>> opened = new ArrayList<>();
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
        for (ActivityController<?> c : opened) c.pause().stop().destroy();
        if (mqtt != null) mqtt.destroy();
        srv.stop();
    }

    /** Signs up, binds codes 100001 and 100002 (101 current) and opens the home tab. */
    private void homeWithTwoWatches(String mobile) {
        signUp(mobile, "pw1234");
        for (String code : new String[]{"100001", "100002"}) {
            int n = LitepalHelper.getBindRelationships().size();
            ApiHelper.bindWatch(code, null, null);
            waitFor(() -> LitepalHelper.getBindRelationships().size() == n + 1);
        }
        ApiHelper.getWatchUserById(101, null);
        waitFor(() -> LitepalHelper.getWatchUser() != null);
        home = open(HomeActivity.class);
    }

    private <T extends Activity> T open(Class<T> cls) {
        ActivityController<T> c = Robolectric.buildActivity(cls).setup();
        opened.add(c);
        return c.get();
    }

    private void click(int id) {
        home.findViewById(id).performClick();
        waitFor(() -> true);
    }

    private static void positive() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> true);
    }

    private static void waitToast(int res) {
        String s = MyApp.getInstance().getString(res);
        waitFor(() -> s.equals(ShadowToast.getTextOfLatestToast()));
        ShadowToast.reset();
    }

    private String text(int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }

    private static String name(View row) {
        return ((TextView) row.findViewById(R.id.default_head_name)).getText().toString();
    }

    @Test
    public void drawerOpensAndSwitchingShowsTheOtherWatch() {
        homeWithTwoWatches("13822220001");
        SlidingDrawer drawer = (SlidingDrawer) home.findViewById(R.id.drawer_content).getParent();
        click(R.id.drawer_bar);
        waitFor(drawer::isOpened, 3000);
        AdapterView<?> list = (AdapterView<?>) home.findViewById(R.id.account_list);
        waitFor(() -> list.getChildCount() == 2);
        assertEquals("Xiaoming", name(list.getChildAt(0)));
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.more_account_selected).getVisibility());
        waitFor(() -> text(R.id.tv_watch_status).contains("Xiaoming"));

        list.performItemClick(list.getChildAt(1), 1, 1);
        waitFor(() -> LitepalHelper.getWatchUserId() == 102 && text(R.id.tv_watch_status).contains("Xiaohong"));
        assertEquals(View.VISIBLE, list.getChildAt(1).findViewById(R.id.more_account_selected).getVisibility());
        assertEquals(View.INVISIBLE, list.getChildAt(0).findViewById(R.id.more_account_selected).getVisibility());

        click(R.id.ll_add_count);
        assertEquals(QrCodeActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void qrScreenShowsTheCurrentWatchsBindCode() {
        homeWithTwoWatches("13822220002");
        click(R.id.show_qrcode);
        assertEquals(QrCodeDialogActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        QrCodeDialogActivity qr = open(QrCodeDialogActivity.class);
        TextView code = (TextView) qr.findViewById(R.id.tv_bind_code);
        waitFor(() -> code.getText().toString().contains("100001"));
        BitmapDrawable image = (BitmapDrawable) ((ImageView) qr.findViewById(R.id.iv_qrcode)).getDrawable();
        assertEquals("https://www.vendor.example/app_download.html?qr=100001", QRCodeDecoder.syncDecodeQRCode(image.getBitmap()));
    }
}
