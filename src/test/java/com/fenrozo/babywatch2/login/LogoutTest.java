/*
 * Checks that sign-out ends in the same state whether the user confirms it on the Me tab or the
 * server rejects the stored session token: no local user or token, HomeActivity finishing,
 * WXLoginActivity started and MqttService stopped. Each test signs up a fresh number through
 * signedInHome, which builds HomeActivity and keeps its controller in home so closeHome can run
 * the rest of its lifecycle afterwards. assertSignedOut holds the shared checks.
 */
package com.fenrozo.babywatch2.login;

import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;

import com.fenrozo.babywatch2.AppTestBase;
import com.fenrozo.babywatch2.R;
import com.fenrozo.babywatch2.activity.HomeActivity;
import com.fenrozo.babywatch2.activity.WXLoginActivity;
import com.fenrozo.babywatch2.api.ApiHelper;
import com.fenrozo.babywatch2.api.module.user.Session;
import com.fenrozo.babywatch2.litepal.LitepalHelper;
import com.fenrozo.babywatch2.mqtt.MqttService;

import org.junit.After;
import org.junit.Test;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LogoutTest extends AppTestBase {

    /**
     * Set only by signedInHome, so every test must call it before closeHome runs.
     */
    private ActivityController<HomeActivity> home;

    @After
    public void closeHome() {
        home.pause().stop().destroy();
    }

    private HomeActivity signedInHome(String mobile) {
        signUp(mobile, "pw51");
        // setup() drives the activity through create, start and resume, so the pause, stop and
        // destroy in closeHome continue a full lifecycle.
        home = Robolectric.buildActivity(HomeActivity.class).setup();
        return home.get();
    }

    /** The user is signed out locally, sent to the sign-in screen and MQTT is stopped. */
    private static void assertSignedOut(HomeActivity a) {
        // Sign-out is asynchronous, so both conditions are polled together; the token, next
        // activity and stopped service are checked only once they hold.
        waitFor(() -> LitepalHelper.getUser() == null && a.isFinishing());
        assertNull(LitepalHelper.getTokenRaw());
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(WXLoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(MqttService.class.getName(), shadowOf(a).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void logoutFromMeTab() {
        HomeActivity a = signedInHome("13900075101");
        ((ViewPager) a.findViewById(R.id.home_view_pager)).setCurrentItem(3, false);
        shadowOf(Looper.getMainLooper()).idle();
        a.findViewById(R.id.btn_logout).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertSignedOut(a);
    }

    @Test
    public void serverRejectingTheSessionForcesLogoutFromAnyTab() {
        HomeActivity a = signedInHome("13900075102");
        // Page 0 is current, so this sign-out cannot come from the Me tab's logout button.
        assertEquals(0, ((ViewPager) a.findViewById(R.id.home_view_pager)).getCurrentItem());
        ContentValues revoked = new ContentValues();
        revoked.put("token", "revoked");
        // updateAll with no condition rewrites the token of every Session row, so the next
        // authenticated request carries a token the server refuses.
        DataSupport.updateAll(Session.class, revoked);
        // Any authenticated call would do; this one just makes the server's rejection happen.
        ApiHelper.getUserInfo();
        assertSignedOut(a);
    }
}
