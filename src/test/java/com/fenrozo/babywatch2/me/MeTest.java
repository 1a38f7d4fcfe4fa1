package com.fenrozo.babywatch2.me;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.fenrozo.babywatch2.AppTestBase;
import com.fenrozo.babywatch2.MyApp;
import com.fenrozo.babywatch2.R;
import com.fenrozo.babywatch2.activity.ApiDebugActivity;
import com.fenrozo.babywatch2.activity.HomeActivity;
import com.fenrozo.babywatch2.activity.ModifyPsdActivity;
import com.fenrozo.babywatch2.activity.me.AboutusActivity;
import com.fenrozo.babywatch2.activity.me.FAQActivity;
import com.fenrozo.babywatch2.activity.me.SoundVibrationActivity;
import com.fenrozo.babywatch2.activity.me.SystemMsgActivity;
import com.fenrozo.babywatch2.activity.me.UserInfoActivity;
import com.fenrozo.babywatch2.activity.me.feedback.FeedbackActivity;
import com.fenrozo.babywatch2.api.ApiHelper;
import com.fenrozo.babywatch2.api.Config;
import com.fenrozo.babywatch2.areacode.AreaCode;
import com.fenrozo.babywatch2.areacode.AreaCodeActivity;
import com.fenrozo.babywatch2.eventbus.BindEvent;
import com.fenrozo.babywatch2.eventbus.LoginEvent;
import com.fenrozo.babywatch2.litepal.LitepalHelper;
import com.fenrozo.babywatch2.view.SwitchButton;
import com.fenrozo.babywatch2.view.dialog.EditDialog;
import com.google.gson.JsonObject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stubserver.StubServer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The Me tab and the screens it opens (J41-J50). */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MeTest extends AppTestBase {
    private final List<ActivityController<?>> opened = new ArrayList<>();
    private final List<Object> events = new ArrayList<>();

    @Subscribe
    public void on(Object e) {
        events.add(e);
    }

    @After
    public void close() {
        for (ActivityController<?> c : opened) if (!c.get().isDestroyed()) c.pause().stop().destroy();
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this);
    }

    private <T extends Activity> T open(Class<T> cls, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
        opened.add(c);
        return c.get();
    }

    private <T extends Activity> T next(Activity from, Class<T> cls) {
        Intent i = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), i.getComponent().getClassName());
        return open(cls, i);
    }

    private static String text(Object root, int id) {
        View v = root instanceof Activity ? ((Activity) root).findViewById(id) : ((View) root).findViewById(id);
        return ((TextView) v).getText().toString();
    }

    private static void type(Activity a, int id, String s) {
        ((EditText) a.findViewById(id)).setText(s);
    }

    private static void click(View v) {
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static AlertDialog dialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static void toast(String s) {
        waitFor(() -> ShadowToast.showedToast(s));
    }

    private void await(Class<?> type) {
        waitFor(() -> events.stream().anyMatch(type::isInstance));
        events.clear();
    }

    /** A record of the server stand-in's store, e.g. its users or advices. */
    @SuppressWarnings("unchecked")
    private static List<JsonObject> records(StubServer s, String table) throws Exception {
        Field f = StubServer.class.getDeclaredField(table);
        f.setAccessible(true);
        synchronized (s) {
            return new ArrayList<>(((Map<Integer, JsonObject>) f.get(s)).values());
        }
    }

    @Test
    public void profileNicknameAndAvatarShowOnMeTabAndComeBack() throws Exception {
        signUp("13714000001", "123456");
        HomeActivity home = open(HomeActivity.class, null);
        assertEquals("13714000001", text(home, R.id.tv_thisappnickname));
        assertEquals(home.getString(R.string.defalut_number, "13714000001"), text(home, R.id.tv_appnumber));
        click(home.findViewById(R.id.ll_userinfo));
        UserInfoActivity u = next(home, UserInfoActivity.class);
        assertEquals(View.VISIBLE, u.findViewById(R.id.rl_modify_psd).getVisibility());
        click(u.findViewById(R.id.rl_nickname));
        ((EditText) dialog().findViewById(R.id.et_new_value)).setText(" Mia ");
        click(dialog().getButton(DialogInterface.BUTTON_POSITIVE));
        waitFor(() -> text(home, R.id.tv_thisappnickname).equals("Mia") && text(u, R.id.tv_nickname).equals("Mia"));
        // the avatar: a 400x300 picture from the gallery, cropped square and scaled to 200
        shadowOf(MyApp.getInstance()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(u.findViewById(R.id.rl_avatar));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_selectfromgallery));
        Intent pick = shadowOf(u).getNextStartedActivityForResult().intent;
        File picture = new File(u.getCacheDir(), "gallery.png");
        Bitmap b = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(u).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        waitFor(() -> LitepalHelper.getUser().getAvatar().contains("/files/"));
        ImageView head = (ImageView) home.findViewById(R.id.iv_parenthead);
        waitFor(() -> {
            Drawable d = head.getDrawable();
            return d instanceof BitmapDrawable && ((BitmapDrawable) d).getBitmap().getWidth() == 200;
        });
        // what the server kept comes back with the next sign-in
        String avatar = LitepalHelper.getUser().getAvatar();
        EventBus.getDefault().register(this);
        ApiHelper.login("86", "13714000001", "123456", null);
        await(LoginEvent.class);
        assertEquals("Mia", LitepalHelper.getUser().getNickname());
        assertEquals(avatar, LitepalHelper.getUser().getAvatar());
    }

    @Test
    public void weChatUserWithoutPhoneIsAskedForItWithAreaCode() throws Exception {
        ApiHelper.socialLogin("wx", "openid-1471", "un", "1", "2", "0", "Wei", "");
        waitFor(() -> LitepalHelper.getUser() != null && LitepalHelper.getTokenRaw() != null);
        HomeActivity home = open(HomeActivity.class, null);
        UserInfoActivity u = next(home, UserInfoActivity.class);
        toast(u.getString(R.string.set_your_number));
        assertEquals(View.GONE, u.findViewById(R.id.rl_modify_psd).getVisibility());
        AlertDialog numberDialog = dialog();
        click(numberDialog.findViewById(R.id.rl_select_area_code));
        AreaCodeActivity areas = next(u, AreaCodeActivity.class);
        click(((ViewGroup) areas.findViewById(R.id.ll_area_code)).getChildAt(1));
        AreaCode area = (AreaCode) shadowOf(areas).getResultIntent().getSerializableExtra("area_code");
        shadowOf(u).receiveResult(areas.getIntent(), Activity.RESULT_OK, shadowOf(areas).getResultIntent());
        assertEquals(area.getArea() + "(" + area.getCode() + ")", ((TextView) numberDialog.findViewById(R.id.country_code)).getText().toString());
        ((EditText) numberDialog.findViewById(R.id.et_mobile)).setText("88001234");
        click(numberDialog.getButton(DialogInterface.BUTTON_POSITIVE));
        waitFor(() -> text(home, R.id.tv_appnumber).equals(home.getString(R.string.defalut_number, "88001234")));
        assertEquals("88001234", text(u, R.id.tv_number));
        JsonObject me = records(server, "users").stream().filter(o -> o.has("_openid")
                && o.get("_openid").getAsString().equals("openid-1471")).findFirst().get();
        assertEquals("88001234", me.get("phone").getAsString());
        assertEquals(area.getCode(), me.get("country_code").getAsString());
    }

    @Test
    public void passwordChangeNeedsTheRightOldPassword() {
        signUp("13714000003", "123456");
        ModifyPsdActivity a = open(ModifyPsdActivity.class, null);
        type(a, R.id.et_old_psd, "111111");
        type(a, R.id.et_new_psd, "654321");
        type(a, R.id.et_confirm_new_psd, "654322");
        click(a.findViewById(R.id.btn_modify_psd));
        toast(a.getString(R.string.two_psd_is_inconsistent));
        type(a, R.id.et_confirm_new_psd, "654321");
        click(a.findViewById(R.id.btn_modify_psd));
        toast("the old password is wrong");
        assertFalse(a.isFinishing());
        type(a, R.id.et_old_psd, "123456");
        click(a.findViewById(R.id.btn_modify_psd));
        waitFor(a::isFinishing);
        EventBus.getDefault().register(this);
        ApiHelper.login("86", "13714000003", "654321", null);
        await(LoginEvent.class);
        assertNotNull(LitepalHelper.getTokenRaw());
    }

    @Test
    public void soundSettingsPersistAndPreviewStopsOnLeaving() {
        List<ShadowMediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setMediaInfoProvider(s -> new ShadowMediaPlayer.MediaInfo(2000, 0));
        ShadowMediaPlayer.setCreateListener((p, s) -> players.add(s));
        ActivityController<SoundVibrationActivity> c = Robolectric.buildActivity(SoundVibrationActivity.class).setup();
        SoundVibrationActivity a = c.get();
        assertTrue(((SwitchButton) a.findViewById(R.id.tooggle_msg_vibration)).isChecked());
        assertEquals(View.VISIBLE, a.findViewById(R.id.iv_msg_bell_defalut).getVisibility());
        click(a.findViewById(R.id.tooggle_msg_vibration));
        click(a.findViewById(R.id.ll_msg_bell_shuipao));
        click(a.findViewById(R.id.ll_sos_bell_train));
        assertEquals(2, players.size());
        assertEquals(ShadowMediaPlayer.State.END, players.get(0).getState());
        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(1).getState());
        c.pause();
        assertEquals(ShadowMediaPlayer.State.END, players.get(1).getState());
        c.stop().destroy();
        SoundVibrationActivity b = open(SoundVibrationActivity.class, null);
        assertFalse(((SwitchButton) b.findViewById(R.id.tooggle_msg_vibration)).isChecked());
        assertTrue(((SwitchButton) b.findViewById(R.id.tooggle_msg_sound)).isChecked());
        assertEquals(View.GONE, b.findViewById(R.id.iv_msg_bell_defalut).getVisibility());
        assertEquals(View.VISIBLE, b.findViewById(R.id.iv_msg_bell_shuipao).getVisibility());
        assertEquals(View.VISIBLE, b.findViewById(R.id.iv_sos_bell_train).getVisibility());
        assertEquals(7, MyApp.getPreferences().getInt(SoundVibrationActivity.SOS_SOUND_TYPE, 0));
    }

    @Test
    public void feedbackReachesTheServerAndUnsentTextAsksBeforeLeaving() throws Exception {
        signUp("13714000005", "123456");
        FeedbackActivity a = open(FeedbackActivity.class, null);
        click(a.findViewById(R.id.btn_feedback_submit));
        toast(a.getString(R.string.feedback_type_error));
        ((RadioButton) a.findViewById(R.id.type_3)).setChecked(true);
        type(a, R.id.content, "   ");
        click(a.findViewById(R.id.btn_feedback_submit));
        toast(a.getString(R.string.feedback_content_error));
        type(a, R.id.content, "The map is slow");
        a.onBackPressed();
        EditDialog ask = (EditDialog) ShadowDialog.getLatestDialog();
        click(ask.findViewById(R.id.edit_dialog_middle));
        assertFalse(a.isFinishing());
        click(a.findViewById(R.id.btn_feedback_submit));
        waitFor(a::isFinishing);
        toast(a.getString(R.string.submit_success_thank_your_feedback));
        assertTrue(records(server, "advices").stream().anyMatch(o -> o.get("content").getAsString().equals("The map is slow")
                && o.get("type").getAsInt() == 3 && o.get("userid").getAsInt() == LitepalHelper.getUserIdInt()));
    }

    @Test
    public void faqLoadsThePageNamedByTheAppConfig() {
        FAQActivity a = open(FAQActivity.class, null);
        waitFor(() -> shadowOf((android.webkit.WebView) a.findViewById(R.id.webnews)).getLastLoadedUrl() != null);
        assertEquals(server.apiUrl().replace("/api/", "/faq.html"),
                shadowOf((android.webkit.WebView) a.findViewById(R.id.webnews)).getLastLoadedUrl());
        assertEquals(View.GONE, a.findViewById(R.id.tv_re_load).getVisibility());
    }

    @Test
    public void pendingApprovalCountedOnMeTabAndAgreedFromTheList() throws Exception {
        StubServer own = new StubServer();
        own.start(0, 0);
        Config.USER_API_URL = own.apiUrl();
        try {
            EventBus.getDefault().register(this);
            signUp("13714000007", "123456");
            ApiHelper.bindWatch("100001", null, null);
            await(BindEvent.class);
            signUp("13714000008", "123456");
            ApiHelper.bindWatch("100001", null, null);
            await(BindEvent.class);
            ApiHelper.login("86", "13714000007", "123456", null);
            await(LoginEvent.class);
            HomeActivity home = open(HomeActivity.class, null);
            ApiHelper.getApproveList(null);
            waitFor(() -> home.findViewById(R.id.tv_sysmsg_count).getVisibility() == View.VISIBLE);
            assertEquals("1", text(home, R.id.tv_sysmsg_count));
            click(home.findViewById(R.id.tv_system_msg));
            SystemMsgActivity s = next(home, SystemMsgActivity.class);
            ListView lv = (ListView) s.findViewById(R.id.lv_system_msgs);
            waitFor(() -> lv.getAdapter().getCount() == 1);
            View row = lv.getAdapter().getView(0, null, lv);
            assertEquals("13714000008", text(row, R.id.tv_who));
            assertEquals(View.VISIBLE, row.findViewById(R.id.ll_approve).getVisibility());
            click(row.findViewById(R.id.btn_ok));
            waitFor(() -> text(lv.getAdapter().getView(0, null, lv), R.id.tv_state).equals(s.getString(R.string.have_agreed)));
            assertEquals(View.GONE, lv.getAdapter().getView(0, null, lv).findViewById(R.id.ll_approve).getVisibility());
            waitFor(() -> home.findViewById(R.id.tv_sysmsg_count).getVisibility() == View.INVISIBLE);
        } finally {
            own.stop();
        }
    }

    @Test
    public void clearCacheAndVersionCheckFromMeTab() throws Exception {
        signUp("13714000009", "123456");
        HomeActivity home = open(HomeActivity.class, null);
        File cached = new File(home.getCacheDir(), "cached.bin");
        new FileOutputStream(cached).close();
        click(home.findViewById(R.id.tv_clear_cache));
        click(dialog().getButton(DialogInterface.BUTTON_POSITIVE));
        toast(home.getString(R.string.clear_success));
        assertFalse(cached.exists());
        click(home.findViewById(R.id.tv_version_upgrade));
        toast(home.getString(R.string.cur_is_least_version));
    }

    @Test
    public void aboutSharesAndLongPressSetsTheApiAddress() {
        AboutusActivity a = open(AboutusActivity.class, null);
        assertTrue(text(a, R.id.tv_version).contains(com.blankj.utilcode.util.AppUtils.getAppVersionName()));
        click(a.findViewById(R.id.btn_share_friend));
        assertTrue(ShadowLog.getLogsForTag("ShareAction").get(0).msg.contains("WEIXIN"));
        a.findViewById(R.id.btn_share_friend).performLongClick();
        ApiDebugActivity d = next(a, ApiDebugActivity.class);
        assertEquals(server.apiUrl(), text(d, R.id.et_api_url));
        type(d, R.id.et_api_url, "http://127.0.0.1:9/api");
        click(d.findViewById(R.id.btn_save));
        assertEquals("http://127.0.0.1:9/api/", Config.USER_API_URL);
        assertTrue(d.isFinishing());
    }
}
