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

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class FenceTest extends AppTestBase {
    private FenceListActivity list;

    /** New user bound to seed watch 101, its fences removed, the fence list open and switched on. */
    private void openList(String mobile) {
        signUp(mobile, "123456");
        ApiHelper.bindWatch("100001", "", null);
        waitFor(() -> LitepalHelper.getLastBindRelationship() != null);
        ApiHelper.getWatchUserById(LitepalHelper.getLastBindRelationship().getWatche_user_id(), null);
        waitFor(() -> LitepalHelper.getWatchUser() != null);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        list = Robolectric.buildActivity(FenceListActivity.class).setup().get();
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing()
                && MyApp.getPreferences().contains(FenceListActivity.FENCE_ENABLE_KEY));
        for (Fence f : LitepalHelper.getAllFences()) ApiHelper.deleteFence(f.getFid(), null);
        waitFor(() -> LitepalHelper.getAllFences().isEmpty() && rows().getCount() == 2);
        if (!toggle().isChecked()) toggle().performClick();
        waitFor(() -> MyApp.getPreferences().getBoolean(FenceListActivity.FENCE_ENABLE_KEY, false));
    }

    private SwitchButton toggle() {
        return (SwitchButton) list.findViewById(R.id.tooggle);
    }

    private ListView rows() {
        return (ListView) list.findViewById(R.id.lv_fences);
    }

    private String row(int i) {
        ListView lv = rows();
        View v = lv.getAdapter().getView(i, null, lv);
        return text(v, R.id.tv_fence_name) + "|" + text(v, R.id.tv_fence_location) + "|"
                + (v.findViewById(R.id.tv_radius).getVisibility() == View.VISIBLE ? text(v, R.id.tv_radius) : "");
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** Opens the editor the list started and waits for its map and first address. */
    private EditFenceActivity editor() {
        Intent next = shadowOf(list).getNextStartedActivity();
        EditFenceActivity e = Robolectric.buildActivity(EditFenceActivity.class, next).setup().get();
        waitFor(() -> e.curMarker != null && !loc(e).isEmpty()
                && !loc(e).equals(e.getString(R.string.safezone_no_loading)));
        return e;
    }

    private static String loc(Activity e) {
        return ((TextView) e.findViewById(R.id.et_fence_location)).getText().toString();
    }

    private static void tap(View v, float x, float y) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void addByMapTap() {
        openList("13700000001");
        list.findViewById(R.id.iv_addmore).performClick();
        EditFenceActivity e = editor();
        View map = e.findViewById(R.id.map);
        System.out.println("map " + map.getClass() + " " + map.getWidth() + "x" + map.getHeight()
                + " marker " + e.curMarker.getPosition() + " addr " + loc(e));
        tap(map, map.getWidth() / 4f, map.getHeight() / 4f);
        waitFor(() -> loc(e).startsWith("北纬"));
        LatLng at = e.curMarker.getPosition();
        System.out.println("after tap " + at + " " + loc(e));
        ((SeekBar) e.findViewById(R.id.seekbar)).setProgress(10);
        assertEquals(1500, (int) e.mCircle.getRadius());
        ((TextView) e.findViewById(R.id.et_fence_name)).setText("Park");
        e.findViewById(R.id.bt_save_safe_zone).performClick();
        waitFor(e::isFinishing);
        waitFor(() -> rows().getCount() == 3);
        System.out.println(row(0) + " / " + row(1) + " / " + row(2));
        Fence f = LitepalHelper.getAllFences().get(0);
        assertEquals(at.latitude, f.getLat(), 1e-9);
        assertEquals(at.longitude, f.getLng(), 1e-9);
    }
}
