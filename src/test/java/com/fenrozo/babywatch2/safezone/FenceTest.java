/*
 * Robolectric tests drive the safe-zone list and its editor against the test server behind
 * ApiHelper. Each test first calls openList, which leaves a fresh user on watch code 100001 with
 * no fences and the switch on. The activity in the list field is rebuilt by reopenList whenever a
 * test needs what the server holds rather than what the open screen last drew. Rows are read as
 * "name|location|radius" strings. editor() builds the editor from the Intent the list last
 * started, so a click that starts it must come first. waitFor follows every asynchronous call and
 * blocks until its effect shows.
 */
package com.fenrozo.babywatch2.safezone;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.amap.api.maps.model.LatLng;
import com.fenrozo.babywatch2.AppTestBase;
import com.fenrozo.babywatch2.MyApp;
import com.fenrozo.babywatch2.R;
import com.fenrozo.babywatch2.activity.home.safezone.EditFenceActivity;
import com.fenrozo.babywatch2.activity.home.safezone.FenceListActivity;
import com.fenrozo.babywatch2.api.ApiHelper;
import com.fenrozo.babywatch2.api.module.watch.Fence;
import com.fenrozo.babywatch2.litepal.LitepalHelper;
import com.fenrozo.babywatch2.view.SwitchButton;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class FenceTest extends AppTestBase {
    /**
     * Every view helper reads from this activity, so reassigning it in reopenList moves all later
     * reads to the new instance.
     */
    private FenceListActivity list;

    /** New user bound to seed watch 101, its fences removed, the fence list open and switched on. */
    private void openList(String mobile) {
        signUp(mobile, "123456");
        ApiHelper.bindWatch("100001", "", null);
        // getLastBindRelationship is null until the bind reply is stored, and the next line reads
        // its watch user id.
        waitFor(() -> LitepalHelper.getLastBindRelationship() != null);
        ApiHelper.getWatchUserById(LitepalHelper.getLastBindRelationship().getWatche_user_id(), null);
        waitFor(() -> LitepalHelper.getWatchUser() != null);
        // Granted before the list is built, so the activity already holds it at setup.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        reopenList();
        // Removes each fence the seed watch already has, so the row and index checks below start
        // from zero fences.
        for (Fence f : LitepalHelper.getAllFences()) ApiHelper.deleteFence(f.getFid(), null);
        // With no fences the list still has two rows; row 0 is the Home placeholder, so added
        // fences start at index 2.
        waitFor(() -> LitepalHelper.getAllFences().isEmpty() && rows().getCount() == 2);
        // A click flips the switch, so it is sent only when the switch is off.
        if (!toggle().isChecked()) toggle().performClick();
        waitFor(() -> MyApp.getPreferences().getBoolean(FenceListActivity.FENCE_ENABLE_KEY, false));
    }

    /** Opens the list afresh and waits for the server's flag and fences. */
    private void reopenList() {
        // With the key removed first, contains() below can only turn true once the new activity
        // has stored the server's flag, not an earlier value.
        MyApp.getPreferences().edit().remove(FenceListActivity.FENCE_ENABLE_KEY).commit();
        list = Robolectric.buildActivity(FenceListActivity.class).setup().get();
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing()
                && MyApp.getPreferences().contains(FenceListActivity.FENCE_ENABLE_KEY));
    }

    private void addOnServer(String name, int distance) {
        // The current count goes into the coordinates, so each added fence gets distinct ones: the
        // first gets "116.400"/"39.910", the second "116.401"/"39.911".
        int n = LitepalHelper.getAllFences().size();
        ApiHelper.addFence(name, "116.40" + n, "39.91" + n, "" + distance, name + " street", null);
        // The list shows the fence count plus the two fixed rows; with n = 0 it waits for one
        // fence and three rows.
        waitFor(() -> LitepalHelper.getAllFences().size() == n + 1 && rows().getCount() == n + 3);
    }

    private SwitchButton toggle() {
        return (SwitchButton) list.findViewById(R.id.tooggle);
    }

    private ListView rows() {
        return (ListView) list.findViewById(R.id.lv_fences);
    }

    private String row(int i) {
        // Builds the row from the adapter rather than from laid-out children, so any index can be
        // read. A hidden radius leaves the last part empty, as in "Home|Tap to set Home|".
        View v = rows().getAdapter().getView(i, null, rows());
        return text(v, R.id.tv_fence_name) + "|" + text(v, R.id.tv_fence_location) + "|"
                + (v.findViewById(R.id.tv_radius).getVisibility() == View.VISIBLE ? text(v, R.id.tv_radius) : "");
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static String loc(Activity e) {
        return text(e.getWindow().getDecorView(), R.id.et_fence_location);
    }

    /** Opens the editor the list started and waits for its map and first address. */
    private EditFenceActivity editor() {
        // Robolectric takes the Intent off the queue, so a second editor() without a new click
        // finds none.
        Intent next = shadowOf(list).getNextStartedActivity();
        EditFenceActivity e = Robolectric.buildActivity(EditFenceActivity.class, next).setup().get();
        // Ready once a marker exists and the location field holds an address rather than being
        // empty or showing the loading text.
        waitFor(() -> e.curMarker != null && !loc(e).isEmpty() && !loc(e).equals(e.getString(R.string.safezone_no_loading)));
        return e;
    }

    private void save(EditFenceActivity e, String name) {
        ((TextView) e.findViewById(R.id.et_fence_name)).setText(name);
        e.findViewById(R.id.bt_save_safe_zone).performClick();
        // Waits for the editor to finish, so it suits only input that saves; refused saves click
        // the button directly.
        waitFor(e::isFinishing);
    }

    private static void tap(View v, float x, float y) {
        // Down and up share one start time and sit 50 ms apart at the same point, which the map
        // reads as a tap.
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void addByMapTapWithRadius() {
        openList("13700000001");
        assertEquals("Home|Tap to set Home|", row(0));
        list.findViewById(R.id.iv_addmore).performClick();
        EditFenceActivity e = editor();
        View map = e.findViewById(R.id.map);
        LatLng before = e.curMarker.getPosition();
        // A point a quarter in from the top-left lies north-west of the centre, which the
        // assertion below checks as higher latitude and lower longitude.
        tap(map, map.getWidth() / 4f, map.getHeight() / 4f);
        waitFor(() -> loc(e).startsWith("北纬39.91"));
        LatLng at = e.curMarker.getPosition();
        assertTrue(at.latitude > before.latitude && at.longitude < before.longitude);
        assertEquals(at, e.mCircle.getCenter());
        ((SeekBar) e.findViewById(R.id.seekbar)).setProgress(10);
        assertEquals(1500, e.mCircle.getRadius(), 0);
        String address = loc(e);
        save(e, "Park");
        waitFor(() -> rows().getCount() == 3);
        assertEquals("Park|" + address + "|Radius 1500 m", row(2));
        // The list was emptied in openList, so index 0 is the fence just saved.
        Fence f = LitepalHelper.getAllFences().get(0);
        assertEquals(at.latitude, f.getLat(), 1e-9);
        assertEquals(at.longitude, f.getLng(), 1e-9);
    }

    @Test
    public void addByAddressSearch() {
        openList("13700000002");
        list.findViewById(R.id.iv_addmore).performClick();
        EditFenceActivity e = editor();
        // The title bar's right button opens the address search panel.
        e.findViewById(R.id.titlebar_right).performClick();
        assertEquals(View.VISIBLE, e.findViewById(R.id.fl_search_view).getVisibility());
        ((TextView) e.findViewById(R.id.search_text)).setText("Library");
        ListView found = (ListView) e.findViewById(R.id.search_list);
        // Waits for five results; index 2 reads "Library 3", so results are numbered from 1.
        waitFor(() -> found.getVisibility() == View.VISIBLE && found.getAdapter().getCount() == 5);
        View item = found.getAdapter().getView(2, null, found);
        assertEquals("Library 3", text(item, R.id.address));
        // Picking a result closes the panel and moves the location field to that address.
        found.performItemClick(item, 2, 2);
        assertEquals(View.GONE, e.findViewById(R.id.fl_search_view).getVisibility());
        assertEquals("Library 3", loc(e));
        LatLng at = e.curMarker.getPosition();
        ((SeekBar) e.findViewById(R.id.seekbar)).setProgress(25);
        save(e, "Grandma");
        waitFor(() -> rows().getCount() == 3);
        assertEquals("Grandma|Library 3|Radius 3000 m", row(2));
        assertEquals(at.latitude, LitepalHelper.getAllFences().get(0).getLat(), 1e-9);
    }

    @Test
    public void renameKeepsPlaceAndRadius() {
        openList("13700000003");
        addOnServer("Gym", 800);
        Fence old = LitepalHelper.getAllFences().get(0);
        // Index 2 is the first real fence, after the two fixed rows.
        rows().performItemClick(null, 2, 2);
        EditFenceActivity e = editor();
        assertEquals("Gym", text(e.getWindow().getDecorView(), R.id.et_fence_name));
        // Editing does not follow the phone's position: the marker stays on the fence.
        assertEquals(old.getLat(), e.curMarker.getPosition().latitude, 1e-9);
        save(e, "Gym 2");
        // Reread from the server, so the checks cover what was saved and not only the open list.
        reopenList();
        assertEquals(3, rows().getCount());
        assertTrue(row(2).startsWith("Gym 2|") && row(2).endsWith("|Radius 800 m"));
        Fence f = LitepalHelper.getAllFences().get(0);
        // Same fid: the rename updated the fence in place rather than adding a new one.
        assertEquals(old.getFid(), f.getFid());
        assertEquals(old.getLng(), f.getLng(), 1e-9);
    }

    @Test
    public void switchOffAndOn() {
        openList("13700000004");
        toggle().performClick();
        waitFor(() -> !MyApp.getPreferences().getBoolean(FenceListActivity.FENCE_ENABLE_KEY, true));
        list.findViewById(R.id.iv_addmore).performClick();
        // While switched off, adding is refused with a toast and no editor starts.
        assertEquals(list.getString(R.string.fence_function_is_close), ShadowToast.getTextOfLatestToast());
        rows().performItemClick(null, 0, 0);
        assertNull(shadowOf(list).getNextStartedActivity());
        // After reopening, the switch shows the server's stored flag, here off.
        reopenList();
        assertFalse(toggle().isChecked());
        toggle().performClick();
        waitFor(() -> MyApp.getPreferences().getBoolean(FenceListActivity.FENCE_ENABLE_KEY, false));
        reopenList();
        assertTrue(toggle().isChecked());
        list.findViewById(R.id.iv_addmore).performClick();
        assertEquals(EditFenceActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void eachWatchKeepsItsOwnSwitch() {
        openList("13700000008");
        // The key is read while the first watch is current and kept for the final check on its
        // stored flag.
        String first = FenceListActivity.FENCE_ENABLE_KEY;
        // The parent binds a second watch and makes it the current one; its safe zones are off.
        ApiHelper.bindWatch("100002", "", null);
        waitFor(() -> LitepalHelper.getBindRelationships().size() == 2);
        ApiHelper.getWatchUserById(LitepalHelper.getLastBindRelationship().getWatche_user_id(), null);
        // Waits until the stored current watch user is the newly bound one, so the list below
        // loads that watch.
        waitFor(() -> LitepalHelper.getWatchUserId() == LitepalHelper.getLastBindRelationship().getWatche_user_id());
        list = Robolectric.buildActivity(FenceListActivity.class).setup().get();
        // Its switch shows off once the server's flag is in.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing()
                && MyApp.getPreferences().contains(FenceListActivity.FENCE_ENABLE_KEY) && !toggle().isChecked());
        // The first watch's switch stays on as stored.
        assertTrue(MyApp.getPreferences().getBoolean(first, false));
    }

    @Test
    public void deleteByLongPress() {
        openList("13700000005");
        addOnServer("Pool", 600);
        ListView lv = rows();
        // The Home placeholder answers a long press with a toast and no delete dialog.
        lv.getOnItemLongClickListener().onItemLongClick(lv, null, 0, 0);
        assertEquals("Tap to set Home", ShadowToast.getTextOfLatestToast());
        // A long press on a real fence opens a confirm dialog; its positive button deletes it.
        lv.getOnItemLongClickListener().onItemLongClick(lv, null, 2, 2);
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> rows().getCount() == 2);
        // Reopening proves the fence is gone on the server, not only from the open adapter.
        reopenList();
        assertEquals(2, rows().getCount());
        assertTrue(LitepalHelper.getAllFences().isEmpty());
    }

    @Test
    public void emptyNameIsRefused() {
        openList("13700000006");
        list.findViewById(R.id.iv_addmore).performClick();
        EditFenceActivity e = editor();
        ((TextView) e.findViewById(R.id.et_fence_name)).setText("   ");
        e.findViewById(R.id.bt_save_safe_zone).performClick();
        // The condition is already true; it only lets waitFor wait once before the toast is read.
        waitFor(() -> true);
        assertEquals(e.getString(R.string.fence_name_or_address_cannot_null), ShadowToast.getTextOfLatestToast());
        assertFalse(e.isFinishing());
        reopenList();
        assertTrue(LitepalHelper.getAllFences().isEmpty());
    }

    @Test
    public void fiveFencesBlockNewOnesButNotRenaming() {
        openList("13700000007");
        // Five fences fill the limit; the list then holds seven rows, five plus the two fixed
        // rows.
        for (String n : new String[]{"A", "B", "C", "D", "E"}) addOnServer(n, 500);
        list.findViewById(R.id.iv_addmore).performClick();
        assertEquals(list.getString(R.string.electronic_fence_up_to_5), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(list).getNextStartedActivity());
        // The home placeholder would become a sixth fence: refused on save.
        rows().performItemClick(null, 0, 0);
        EditFenceActivity home = editor();
        // The placeholder is saved unchanged, with no name set, so only the limit can refuse it.
        home.findViewById(R.id.bt_save_safe_zone).performClick();
        assertEquals(list.getString(R.string.electronic_fence_up_to_5), ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());
        // Editing a fence that exists is still allowed at the limit.
        rows().performItemClick(null, 2, 2);
        save(editor(), "A2");
        reopenList();
        // Still seven rows: the rename changed a row and added none.
        assertEquals(7, rows().getCount());
        assertTrue(row(2).startsWith("A2|"));
    }
}
