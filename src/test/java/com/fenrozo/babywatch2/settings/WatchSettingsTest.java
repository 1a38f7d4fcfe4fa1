/*
 * Robolectric tests work the watch settings screens, each from the state admin() sets up. admin
 * signs up a new user, binds seed watch 101, marks it online on the test server, restores factory
 * settings, unbinds and binds again, after which the user is the watch's admin. The Events
 * subscriber collects posted EventBus events, so admin can wait for the restore command and the
 * unbind to land. Helpers open a screen and wait out its loading dialog, click and then run the
 * main looper, and flatten list rows into text. Results are checked by reopening a screen,
 * rereading the local store, or refetching from the server.
 */
package com.fenrozo.babywatch2.settings;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.fenrozo.babywatch2.AppTestBase;
import com.fenrozo.babywatch2.R;
import com.fenrozo.babywatch2.activity.WhoIamActivity;
import com.fenrozo.babywatch2.activity.menu.AlarmSetActivity;
import com.fenrozo.babywatch2.activity.menu.BabyInfoActivity;
import com.fenrozo.babywatch2.activity.menu.ContactActivity;
import com.fenrozo.babywatch2.activity.menu.LocationModeActivity;
import com.fenrozo.babywatch2.activity.menu.PowerSwitchActivity;
import com.fenrozo.babywatch2.activity.menu.StealthClassActivity;
import com.fenrozo.babywatch2.api.ApiHelper;
import com.fenrozo.babywatch2.eventbus.UnBindEvent;
import com.fenrozo.babywatch2.eventbus.WatchCommandEvent;
import com.fenrozo.babywatch2.litepal.LitepalHelper;
import com.fenrozo.babywatch2.view.SwitchButton;
import com.fenrozo.babywatch2.view.wheel.WheelView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class WatchSettingsTest extends AppTestBase {

    /**
     * Its parameter type is Object, so under EventBus's default event inheritance it is handed
     * every posted event; admin filters them by type.
     */
    public static class Events {
        final List<Object> got = new ArrayList<>();

        @Subscribe
        public void on(Object event) {
            got.add(event);
        }
    }

    /** A new user made admin of seed watch 101 (code 100001), which is reset to factory settings. */
    private void admin(String mobile) {
        signUp(mobile, "123456");
        Events e = new Events();
        EventBus.getDefault().register(e);
        bindAndFetch();
        // The watch is marked online on the test server before the restore command is sent.
        server.setWatchOnline(101, 1);
        ApiHelper.restore(null);
        // The restore is awaited through its WatchCommandEvent before the unbind is sent, keeping
        // the two in order.
        waitFor(() -> e.got.stream().anyMatch(o -> o instanceof WatchCommandEvent));
        ApiHelper.unbindWatch(null);
        waitFor(() -> e.got.stream().anyMatch(o -> o instanceof UnBindEvent));
        // Unregistered so this collector does not go on gathering events after setup.
        EventBus.getDefault().unregister(e);
        // The second bind follows the unbind; the assertion then checks that it made the user
        // admin.
        bindAndFetch();
        assertTrue(LitepalHelper.isCurWatchAdmin());
    }

    private static void bindAndFetch() {
        ApiHelper.bindWatch("100001", null, null);
        waitFor(() -> LitepalHelper.getLastBindRelationship() != null);
        ApiHelper.getWatchUserById(LitepalHelper.getLastBindRelationship().getWatche_user_id(), null);
        waitFor(() -> LitepalHelper.getWatchUser() != null);
    }

    /** Opens the screen and waits for its first fetch. */
    private static <T extends Activity> T open(Class<T> cls) {
        T a = Robolectric.buildActivity(cls).setup().get();
        // A screen that shows no dialog leaves getLatestDialog null, which also counts as loaded.
        waitFor(() -> ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
        return a;
    }

    /**
     * The root is either an Activity or a View, such as a row from an adapter; any other type
     * fails the cast.
     */
    private static View find(Object root, int id) {
        return root instanceof Activity ? ((Activity) root).findViewById(id) : ((View) root).findViewById(id);
    }

    private static String text(Object root, int id) {
        return ((TextView) find(root, id)).getText().toString();
    }

    /** Clicks, then lets the main looper run (ButterKnife takes one click per looper turn). */
    private static void click(Object root, int id) {
        find(root, id).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private static AlertDialog dialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static void time(Activity a, int id, int h, int m) {
        ((TimePicker) a.findViewById(id)).setCurrentHour(h);
        ((TimePicker) a.findViewById(id)).setCurrentMinute(m);
    }

    /** The list's rows, each as its texts joined by "|", one row a line. */
    private static String rows(Activity a, int listId, int... ids) {
        ListView lv = (ListView) a.findViewById(listId);
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            View row = lv.getAdapter().getView(i, null, lv);
            // The last id ends the row with a newline and the others add "|"; ids tv_class_time
            // and tv_class_week give "09:00 - 12:00|Mon Tue Wed Thu Fri\n".
            for (int id : ids) s.append(text(row, id)).append(id == ids[ids.length - 1] ? "\n" : "|");
        }
        return s.toString();
    }

    private static void waitToast(int resId) {
        // showedToast checks every toast shown so far, not only the latest, so a toast shown
        // before the wait starts still counts.
        waitFor(() -> ShadowToast.showedToast(RuntimeEnvironment.getApplication().getString(resId)));
    }

    @Test
    public void babyInfoAndRelationship() {
        admin("13612000001");
        BabyInfoActivity a = open(BabyInfoActivity.class);
        assertEquals(LitepalHelper.getWatchUser().getNickname(), text(a, R.id.tv_nickname));
        click(a, R.id.rl_nickname);
        ((EditText) dialog().findViewById(R.id.et_new_value)).setText("  ");
        dialog().getButton(BUTTON_POSITIVE).performClick();
        waitToast(R.string.nickname_cannot_null);
        click(a, R.id.rl_nickname);
        ((EditText) dialog().findViewById(R.id.et_new_value)).setText("Tom");
        dialog().getButton(BUTTON_POSITIVE).performClick();
        waitFor(() -> text(a, R.id.tv_nickname).equals("Tom"));
        click(a, R.id.rl_height);
        ((WheelView) dialog().findViewById(R.id.wheelview)).setSelection(10, true);
        dialog().getButton(BUTTON_POSITIVE).performClick();
        waitFor(() -> text(a, R.id.tv_height).equals(a.getString(R.string.height_format, 60)));
        // the relationship: a custom name typed in WhoIamActivity
        click(a, R.id.rl_relationship_with_baby);
        WhoIamActivity w = Robolectric.buildActivity(WhoIamActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
        GridView grid = (GridView) w.findViewById(R.id.gv_whoiam);
        // Scrolls so item 9 is laid out; after the looper turn, getChildAt needs the index
        // relative to the first visible position.
        grid.setSelection(9);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        grid.performItemClick(grid.getChildAt(9 - grid.getFirstVisiblePosition()), 9, 9);
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_whoiam)).setText("Uncle");
        ShadowDialog.getLatestDialog().findViewById(R.id.edit_dialog_right).performClick();
        waitFor(w::isFinishing);
        // what the server holds
        LitepalHelper.clearWatchUser();
        ApiHelper.getCareWatchList();
        waitFor(() -> LitepalHelper.getWatchUser() != null);
        assertEquals("Tom", LitepalHelper.getWatchUser().getNickname());
        assertEquals(60, (int) LitepalHelper.getWatchUser().getHeight());
        assertEquals("Uncle", LitepalHelper.getBindRelationshipByWatchUserId(101).getCall_name());
    }

    private static void addContact(ContactActivity a, String name, String number) {
        click(a, R.id.iv_addmore);
        ((TextView) a.findViewById(R.id.tv_relationship_with_baby)).setText(name);
        ((EditText) a.findViewById(R.id.et_number)).setText(number);
        click(a, R.id.tv_ok);
    }

    @Test
    public void contacts() {
        admin("13612000002");
        ContactActivity a = open(ContactActivity.class);
        ListView lv = (ListView) a.findViewById(R.id.smlv_contacts);
        // The restored watch starts with one contact.
        waitFor(() -> lv.getAdapter().getCount() == 1);
        // A two-digit number is refused as shorter than three digits.
        addContact(a, "Aunt", "12");
        waitToast(R.string.the_number_needs_at_least_3);
        addContact(a, "Aunt", "13800000001");
        waitFor(() -> lv.getAdapter().getCount() == 2);
        addContact(a, "Uncle", "13800000002");
        waitFor(() -> lv.getAdapter().getCount() == 3);
        // a long press opens the row's menu, whose item deletes the contact
        lv.getOnItemLongClickListener().onItemLongClick(lv, null, 1, 1);
        // The menu item is clicked on a freshly built view of row 1; it deletes "Aunt", leaving
        // Uncle's number in row 1.
        lv.getAdapter().getView(1, null, lv).findViewById(R.id.tv_swipe_menu_item).performClick();
        waitFor(() -> lv.getAdapter().getCount() == 2);
        assertEquals("13800000002", text(lv.getAdapter().getView(1, null, lv), R.id.number));
        // the anycall switch acts on touch
        View sw = a.findViewById(R.id.tooggle_anycall_tag);
        long t = SystemClock.uptimeMillis();
        // The switch reacts to touch, not performClick, so a down and up are dispatched at one
        // point.
        sw.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        sw.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        waitToast(R.string.text_success);
        // A fresh screen shows the switch on from the stored value.
        ContactActivity again = open(ContactActivity.class);
        waitFor(() -> ((SwitchButton) again.findViewById(R.id.tooggle_anycall_tag)).isChecked());
    }

    @Test
    public void classPeriodsAndAlarms() {
        admin("13612000003");
        StealthClassActivity s = open(StealthClassActivity.class);
        click(s, R.id.iv_addmore);
        time(s, R.id.tp_start_time, 9, 0);
        // An end of 08:00 before a 09:00 start is refused; the editor stays open, so only the end
        // time is changed next.
        time(s, R.id.tp_end_time, 8, 0);
        click(s, R.id.tv_ok);
        waitToast(R.string.end_time_must_after_start_time);
        time(s, R.id.tp_end_time, 11, 30);
        click(s, R.id.tv_ok);
        waitFor(() -> rows(s, R.id.lv_class, R.id.tv_class_time).equals("09:00 - 11:30\n"));
        click(s, R.id.iv_addmore);
        time(s, R.id.tp_start_time, 14, 0);
        time(s, R.id.tp_end_time, 16, 0);
        click(s, R.id.ib_fri);
        click(s, R.id.tv_ok);
        waitFor(() -> rows(s, R.id.lv_class, R.id.tv_class_time).equals("09:00 - 11:30\n14:00 - 16:00\n"));
        ((ListView) s.findViewById(R.id.lv_class)).performItemClick(null, 0, 0);
        time(s, R.id.tp_end_time, 12, 0);
        click(s, R.id.tv_ok);
        waitFor(() -> rows(s, R.id.lv_class, R.id.tv_class_time).startsWith("09:00 - 12:00"));
        ListView lv = (ListView) s.findViewById(R.id.lv_class);
        // Deletes the 14:00 period, leaving only the first one with its weekdays.
        lv.getAdapter().getView(1, null, lv).findViewById(R.id.iv_delete).performClick();
        waitFor(() -> rows(s, R.id.lv_class, R.id.tv_class_time, R.id.tv_class_week).equals("09:00 - 12:00|Mon Tue Wed Thu Fri\n"));

        AlarmSetActivity al = open(AlarmSetActivity.class);
        click(al, R.id.iv_addmore);
        // Saving with no name is refused.
        click(al, R.id.tv_ok);
        waitToast(R.string.alarm_name_cannot_null);
        ((EditText) al.findViewById(R.id.et_name)).setText("School");
        time(al, R.id.tp_alarm_time, 7, 0);
        click(al, R.id.tv_ok);
        waitFor(() -> rows(al, R.id.lv_alarmlist, R.id.tv_alarm_name).equals("School\n"));
        click(al, R.id.iv_addmore);
        ((EditText) al.findViewById(R.id.et_name)).setText("Piano");
        time(al, R.id.tp_alarm_time, 17, 30);
        click(al, R.id.ib_sat);
        click(al, R.id.iv_bell_yuying);
        click(al, R.id.tv_ok);
        waitFor(() -> rows(al, R.id.lv_alarmlist, R.id.tv_alarm_name).equals("School\nPiano\n"));
        ((ListView) al.findViewById(R.id.lv_alarmlist)).performItemClick(null, 1, 1);
        ((EditText) al.findViewById(R.id.et_name)).setText("Violin");
        click(al, R.id.tv_ok);
        waitFor(() -> rows(al, R.id.lv_alarmlist, R.id.tv_alarm_name).equals("School\nViolin\n"));
        ListView alv = (ListView) al.findViewById(R.id.lv_alarmlist);
        alv.getAdapter().getView(0, null, alv).findViewById(R.id.iv_delete).performClick();
        waitFor(() -> rows(al, R.id.lv_alarmlist, R.id.tv_alarm_name).equals("Violin\n"));
        // A fresh screen shows the alarms as stored after the edit and delete.
        AlarmSetActivity again = open(AlarmSetActivity.class);
        assertEquals("17:30|Violin|Mon Tue Wed Thu Fri Sat  Chime\n",
                rows(again, R.id.lv_alarmlist, R.id.tv_alarm_time, R.id.tv_alarm_name, R.id.tv_alarm_week));
    }

    @Test
    public void powerSwitchAndLocationMode() {
        admin("13612000004");
        PowerSwitchActivity p = open(PowerSwitchActivity.class);
        // Factory settings give on at 07:00 and off at 22:00.
        assertEquals("07:00|22:00", text(p, R.id.timer_time_open) + "|" + text(p, R.id.timer_time_close));
        click(p, R.id.openLayout_one);
        time(p, R.id.tp_time, 22, 0);
        click(p, R.id.tv_ok);
        // An on time equal to the 22:00 off time is refused.
        waitToast(R.string.boot_time_equals_shutdown_time);
        click(p, R.id.openLayout_one);
        time(p, R.id.tp_time, 6, 30);
        click(p, R.id.tv_ok);
        waitFor(() -> text(p, R.id.timer_time_open).equals("06:30"));
        click(p, R.id.sb_close_status);
        // Waits for the local power-switch record to store the changed close status before
        // reopening.
        waitFor(() -> LitepalHelper.getPowerSwitch().getClose_status() == 1);
        PowerSwitchActivity again = open(PowerSwitchActivity.class);
        assertEquals("06:30|22:00", text(again, R.id.timer_time_open) + "|" + text(again, R.id.timer_time_close));
        assertTrue(((SwitchButton) again.findViewById(R.id.sb_close_status)).isChecked());

        LocationModeActivity mode = open(LocationModeActivity.class);
        // After the restore, smart mode is selected.
        assertTrue(mode.findViewById(R.id.ib_mode_smart).isSelected());
        click(mode, R.id.ll_mode_urgent);
        waitToast(R.string.text_success);
        // A fresh screen shows urgent mode as stored.
        LocationModeActivity modeAgain = open(LocationModeActivity.class);
        assertTrue(modeAgain.findViewById(R.id.ib_mode_urgent).isSelected());
    }
}
