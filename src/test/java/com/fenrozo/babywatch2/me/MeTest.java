/*
 * Exercises the Me tab of HomeActivity and the screens it opens: cache clearing, version check,
 * profile edits, adding a phone number for a WeChat account, password change, sound settings,
 * feedback, FAQ, pending bind approvals and the About screen. Every view lookup goes through v,
 * which takes an activity, a view or a dialog as root, so text, vis, type and click serve screens,
 * list rows and dialogs alike. Background results are awaited either by polling UI state with
 * waitFor or by registering the test on the default EventBus and waiting for an event of a given
 * type; close removes that registration after each test. records reads StubServer's private tables
 * by reflection so a test can check what reached the server.
 */
package com.fenrozo.babywatch2.me;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.*;
import android.webkit.WebView;
import android.widget.*;

import com.fenrozo.babywatch2.*;
import com.fenrozo.babywatch2.activity.*;
import com.fenrozo.babywatch2.activity.me.*;
import com.fenrozo.babywatch2.activity.me.feedback.FeedbackActivity;
import com.fenrozo.babywatch2.api.*;
import com.fenrozo.babywatch2.areacode.*;
import com.fenrozo.babywatch2.eventbus.*;
import com.fenrozo.babywatch2.litepal.LitepalHelper;
import com.fenrozo.babywatch2.view.SwitchButton;
import com.google.gson.JsonObject;

import org.greenrobot.eventbus.*;
import org.junit.*;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.*;

import java.io.*;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.*;

import stubserver.StubServer;

import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The Me tab and the screens it opens (J41-J50). */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MeTest extends AppTestBase {
    /**
     * Holds every event posted on the default EventBus while the test is registered; await empties
     * it after each match, so a later wait sees only newer events.
     */
    private final List<Object> events = new ArrayList<>();

    /**
     * Subscribing to Object receives every event type, since EventBus delivers events to handlers
     * of their supertypes.
     */
    @Subscribe
    public void on(Object e) {
        events.add(e);
    }

    @After
    public void close() {
        EventBus.getDefault().unregister(this);
    }

    private <T extends Activity> T next(Activity from, Class<T> cls) {
        Intent i = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), i.getComponent().getClassName());
        return open(cls, i);
    }

    private static View v(Object root, int id) {
        // Any root that is neither an Activity nor a View is cast to Dialog, so other types fail
        // with ClassCastException.
        return root instanceof Activity ? ((Activity) root).findViewById(id)
                : root instanceof View ? ((View) root).findViewById(id) : ((android.app.Dialog) root).findViewById(id);
    }

    private static String text(Object root, int id) {
        return ((TextView) v(root, id)).getText().toString();
    }

    private static int vis(Object root, int id) {
        return v(root, id).getVisibility();
    }

    private static void type(Object root, int id, String s) {
        ((EditText) v(root, id)).setText(s);
    }

    private static void click(View v) {
        v.performClick();
        // Idling the main looper runs whatever the click posted before the test goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void click(Object root, int id) {
        click(v(root, id));
    }

    private static AlertDialog dialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static void toast(String s) {
        // showedToast looks at every toast shown so far, not only the latest, so an intervening
        // toast cannot hide the expected one.
        waitFor(() -> ShadowToast.showedToast(s));
    }

    private void await(Class<?> type) {
        // Registers on first use; the check is needed because EventBus throws when the same
        // subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);
        waitFor(() -> events.stream().anyMatch(type::isInstance));
        // Clears unrelated events too, so the next await needs a freshly posted event.
        events.clear();
    }

    /** The records of a table of the server stand-in's store. */
    @SuppressWarnings("unchecked")
    private static List<JsonObject> records(StubServer s, String table) throws Exception {
        // table must name a StubServer field that holds a Map of JsonObject records; its values
        // are copied into a new list for the caller to stream.
        Field f = StubServer.class.getDeclaredField(table);
        f.setAccessible(true);
        return new ArrayList<>(((Map<Integer, JsonObject>) f.get(s)).values());
    }

    @Test
    public void meTabClearsCacheChecksVersionAndShowsProfileChangesThatComeBack() throws Exception {
        signUp("13714000001", "123456");
        HomeActivity home = open(HomeActivity.class, null);
        assertEquals(home.getString(R.string.defalut_number, "13714000001"), text(home, R.id.tv_appnumber));
        File cached = new File(home.getCacheDir(), "cached.bin");
        // An empty file in the cache directory that clearing the cache must delete.
        new FileOutputStream(cached).close();
        click(home, R.id.tv_clear_cache);
        click(dialog().getButton(BUTTON_POSITIVE));
        toast(home.getString(R.string.clear_success));
        assertFalse(cached.exists());
        click(home, R.id.tv_version_upgrade);
        toast(home.getString(R.string.cur_is_least_version));
        click(home, R.id.ll_userinfo);
        UserInfoActivity u = next(home, UserInfoActivity.class);
        click(u, R.id.rl_nickname);
        // Surrounding spaces are typed so the check below shows the nickname is trimmed to "Mia".
        type(dialog(), R.id.et_new_value, " Mia ");
        click(dialog().getButton(BUTTON_POSITIVE));
        // The new nickname must reach both the Me tab of HomeActivity and the still-open
        // UserInfoActivity.
        waitFor(() -> text(home, R.id.tv_thisappnickname).equals("Mia") && text(u, R.id.tv_nickname).equals("Mia"));
        // a 400x300 picture from the gallery, cropped square and scaled to 200
        shadowOf(MyApp.getInstance()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(u, R.id.rl_avatar);
        click(ShadowDialog.getLatestDialog(), R.id.tv_selectfromgallery);
        File picture = new File(u.getCacheDir(), "gallery.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Delivers the picture's file URI as the result of the activity the gallery choice started
        // for a result.
        shadowOf(u).receiveResult(shadowOf(u).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(picture)));
        View head = home.findViewById(R.id.iv_parenthead);
        // Polls, advancing the main looper 100 ms each time, until the header image is a
        // BitmapDrawable 200 px wide; a placeholder or the uncropped 400 px picture keeps the wait
        // going.
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // Picasso batches its results
            Object d = ((ImageView) head).getDrawable();
            return d instanceof BitmapDrawable && ((BitmapDrawable) d).getBitmap().getWidth() == 200;
        });
        String avatar = LitepalHelper.getUser().getAvatar();
        // Signing in again reloads the profile from the server, so a matching nickname and avatar
        // show the edits were stored remotely and not only locally.
        ApiHelper.login("86", "13714000001", "123456", null);
        await(LoginEvent.class);
        assertEquals("Mia", LitepalHelper.getUser().getNickname());
        assertEquals(avatar, LitepalHelper.getUser().getAvatar());
    }

    @Test
    public void weChatUserWithoutPhoneIsAskedForItWithAreaCode() throws Exception {
        // Creates a social account for openid-1471 with no phone number; a stored token means the
        // reply has been saved.
        ApiHelper.socialLogin("wx", "openid-1471", "un", "1", "2", "0", "Wei", "");
        waitFor(() -> LitepalHelper.getTokenRaw() != null);
        HomeActivity home = open(HomeActivity.class, null);
        // With no phone number, opening HomeActivity goes straight to UserInfoActivity, which
        // toasts set_your_number and shows the number dialog.
        UserInfoActivity u = next(home, UserInfoActivity.class);
        toast(u.getString(R.string.set_your_number));
        // The password-change row is hidden for this account.
        assertEquals(View.GONE, vis(u, R.id.rl_modify_psd));
        AlertDialog numberDialog = dialog();
        click(numberDialog, R.id.rl_select_area_code);
        AreaCodeActivity areas = next(u, AreaCodeActivity.class);
        // Picks the second area; its AreaCode extra is read back so the assertions hold whichever
        // area that is.
        click(((ViewGroup) areas.findViewById(R.id.ll_area_code)).getChildAt(1));
        AreaCode area = (AreaCode) shadowOf(areas).getResultIntent().getSerializableExtra("area_code");
        // The picker's result is handed to UserInfoActivity by hand; it fills the still-open
        // dialog's country_code with "area(code)".
        shadowOf(u).receiveResult(areas.getIntent(), Activity.RESULT_OK, shadowOf(areas).getResultIntent());
        assertEquals(area.getArea() + "(" + area.getCode() + ")", text(numberDialog, R.id.country_code));
        type(numberDialog, R.id.et_mobile, "88001234");
        click(numberDialog.getButton(BUTTON_POSITIVE));
        waitFor(() -> text(home, R.id.tv_appnumber).equals(home.getString(R.string.defalut_number, "88001234")));
        assertEquals("88001234", text(u, R.id.tv_number));
        // Finds the server's user record by its _openid field to check that the phone number and
        // country code were saved there.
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
        // The confirmation differs from the new password by one digit, so the app's own mismatch
        // message is expected first.
        type(a, R.id.et_confirm_new_psd, "654322");
        click(a, R.id.btn_modify_psd);
        toast(a.getString(R.string.two_psd_is_inconsistent));
        type(a, R.id.et_confirm_new_psd, "654321");
        click(a, R.id.btn_modify_psd);
        // The next refusal comes from the server, whose message is the toast; the screen stays
        // open.
        toast("the old password is wrong");
        assertFalse(a.isFinishing());
        type(a, R.id.et_old_psd, "123456");
        click(a, R.id.btn_modify_psd);
        waitFor(a::isFinishing);
        // Signing in with the new password shows the change reached the server.
        ApiHelper.login("86", "13714000003", "654321", null);
        await(LoginEvent.class);
        assertEquals("13714000003", LitepalHelper.getUser().getMobile());
    }

    @Test
    public void soundSettingsPersistAndPreviewStopsOnLeaving() {
        List<ShadowMediaPlayer> players = new ArrayList<>();
        // Every MediaPlayer reports a 2000 ms clip with no preparation delay, and each player's
        // shadow is kept in creation order so the previews can be inspected.
        ShadowMediaPlayer.setMediaInfoProvider(s -> new ShadowMediaPlayer.MediaInfo(2000, 0));
        ShadowMediaPlayer.setCreateListener((p, s) -> players.add(s));
        // Built through a controller instead of open so the test can pause the activity and watch
        // the preview stop.
        ActivityController<SoundVibrationActivity> c = Robolectric.buildActivity(SoundVibrationActivity.class).setup();
        SoundVibrationActivity a = c.get();
        assertTrue(((SwitchButton) v(a, R.id.tooggle_msg_vibration)).isChecked());
        assertEquals(View.VISIBLE, vis(a, R.id.iv_msg_bell_defalut));
        click(a, R.id.tooggle_msg_vibration);
        click(a, R.id.ll_msg_bell_shuipao);
        click(a, R.id.ll_sos_bell_train);
        // Index 1 is the second player created, expected to be the SOS bell preview, still
        // playing.
        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(1).getState());
        c.pause();
        // Pausing must release the preview: END is the state a MediaPlayer reaches after
        // release().
        assertEquals(ShadowMediaPlayer.State.END, players.get(1).getState());
        c.stop().destroy();
        // A new instance reads the saved settings, so the toggled vibration and the two chosen
        // bells must have persisted.
        SoundVibrationActivity b = open(SoundVibrationActivity.class, null);
        assertFalse(((SwitchButton) v(b, R.id.tooggle_msg_vibration)).isChecked());
        assertTrue(((SwitchButton) v(b, R.id.tooggle_msg_sound)).isChecked());
        assertEquals(View.GONE, vis(b, R.id.iv_msg_bell_defalut));
        assertEquals(View.VISIBLE, vis(b, R.id.iv_msg_bell_shuipao));
        assertEquals(View.VISIBLE, vis(b, R.id.iv_sos_bell_train));
    }

    @Test
    public void feedbackReachesTheServerAndUnsentTextAsksBeforeLeaving() throws Exception {
        signUp("13714000005", "123456");
        FeedbackActivity a = open(FeedbackActivity.class, null);
        click(a, R.id.btn_feedback_submit);
        // Submitting with no type chosen is refused first; whitespace-only content is then refused
        // as empty.
        toast(a.getString(R.string.feedback_type_error));
        ((RadioButton) a.findViewById(R.id.type_3)).setChecked(true);
        type(a, R.id.content, "   ");
        click(a, R.id.btn_feedback_submit);
        toast(a.getString(R.string.feedback_content_error));
        type(a, R.id.content, "The map is slow");
        // Back with unsent text asks first; edit_dialog_middle closes the dialog and keeps the
        // screen open.
        a.onBackPressed();
        click(ShadowDialog.getLatestDialog(), R.id.edit_dialog_middle);
        assertFalse(a.isFinishing());
        click(a, R.id.btn_feedback_submit);
        waitFor(a::isFinishing);
        toast(a.getString(R.string.submit_success_thank_your_feedback));
        // The server's advices record must carry the text, type 3 from the type_3 radio button and
        // the signed-in user's id.
        assertTrue(records(server, "advices").stream().anyMatch(o -> o.get("content").getAsString().equals("The map is slow")
                && o.get("type").getAsInt() == 3 && o.get("userid").getAsInt() == LitepalHelper.getUserIdInt()));
    }

    @Test
    public void faqLoadsThePageNamedByTheAppConfig() {
        FAQActivity a = open(FAQActivity.class, null);
        ShadowWebView web = shadowOf((WebView) a.findViewById(R.id.webnews));
        waitFor(() -> web.getLastLoadedUrl() != null);
        // The FAQ page is the API URL with "/api/" replaced by "/faq.html".
        assertEquals(server.apiUrl().replace("/api/", "/faq.html"), web.getLastLoadedUrl());
        // The reload prompt stays hidden when the page loads.
        assertEquals(View.GONE, vis(a, R.id.tv_re_load));
    }

    @Test
    public void pendingApprovalCountedOnMeTabAndAgreedFromTheList() throws Exception {
        StubServer own = new StubServer(); // watch 101 without parents: the first to bind is its admin
        own.start(0, 0);
        // Points the app at this server; the finally block stops it even when an assertion fails.
        Config.USER_API_URL = own.apiUrl();
        try {
            signUp("13714000007", "123456");
            // The first account to bind becomes the watch's admin; the second account's bind below
            // becomes a request awaiting that admin.
            ApiHelper.bindWatch("100001", null, null);
            await(BindEvent.class);
            signUp("13714000008", "123456");
            // Waits until the second account's user has replaced the first in local storage before
            // binding with it.
            waitFor(() -> "13714000008".equals(LitepalHelper.getUser().getMobile()));
            ApiHelper.bindWatch("100001", null, null);
            await(BindEvent.class);
            // Back as the admin, whose approve list should hold the second account's request.
            ApiHelper.login("86", "13714000007", "123456", null);
            await(LoginEvent.class);
            HomeActivity home = open(HomeActivity.class, null);
            ApiHelper.getApproveList(null);
            // Fetching the approve list makes the Me tab count visible, showing 1 for the one
            // request.
            waitFor(() -> vis(home, R.id.tv_sysmsg_count) == View.VISIBLE);
            assertEquals("1", text(home, R.id.tv_sysmsg_count));
            click(home, R.id.tv_system_msg);
            SystemMsgActivity s = next(home, SystemMsgActivity.class);
            ListView lv = (ListView) s.findViewById(R.id.lv_system_msgs);
            waitFor(() -> lv.getAdapter().getCount() == 1);
            // Rows are built straight from the adapter; the wait below builds a new row each time
            // to read the updated state.
            View row = lv.getAdapter().getView(0, null, lv);
            assertEquals("13714000008", text(row, R.id.tv_who));
            assertEquals(View.VISIBLE, vis(row, R.id.ll_approve));
            click(row, R.id.btn_ok);
            waitFor(() -> text(lv.getAdapter().getView(0, null, lv), R.id.tv_state).equals(s.getString(R.string.have_agreed)));
            // With nothing pending the count goes INVISIBLE, not GONE.
            waitFor(() -> vis(home, R.id.tv_sysmsg_count) == View.INVISIBLE);
        } finally {
            own.stop();
        }
    }

    @Test
    public void aboutSharesAndLongPressSetsTheApiAddress() {
        AboutusActivity a = open(AboutusActivity.class, null);
        assertTrue(text(a, R.id.tv_version).contains(com.blankj.utilcode.util.AppUtils.getAppVersionName()));
        click(a, R.id.btn_share_friend);
        // The share is checked through the first log entry under the ShareAction tag, which must
        // mention WEIXIN.
        assertTrue(ShadowLog.getLogsForTag("ShareAction").get(0).msg.contains("WEIXIN"));
        // A long press on the same button opens ApiDebugActivity filled with the current API URL.
        a.findViewById(R.id.btn_share_friend).performLongClick();
        ApiDebugActivity d = next(a, ApiDebugActivity.class);
        assertEquals(server.apiUrl(), text(d, R.id.et_api_url));
        type(d, R.id.et_api_url, "http://127.0.0.1:9/api");
        click(d, R.id.btn_save);
        // Saving adds a trailing slash to the typed URL, stores it in Config.USER_API_URL and
        // finishes the screen.
        assertEquals("http://127.0.0.1:9/api/", Config.USER_API_URL);
        assertTrue(d.isFinishing());
    }
}
