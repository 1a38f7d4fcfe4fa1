package com.fenrozo.babywatch2;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.fenrozo.babywatch2.api.ApiHelper;
import com.fenrozo.babywatch2.api.Config;
import com.fenrozo.babywatch2.litepal.LitepalHelper;
import com.fenrozo.babywatch2.wxapi.WXEntryActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import butterknife.internal.DebouncingOnClickListener;

import stubserver.StubServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Starts the server stand-in once per sandbox and points the app at it. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected static StubServer server;

    @Before
    public void pointAppAtServer() throws Exception {
        if (server == null) {
            server = new StubServer();
            server.start(0, 0);
        }
        Config.USER_API_URL = server.apiUrl();
        WXEntryActivity.SNS_URL = server.snsUrl();
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
        // Screens of earlier tests stay registered on the bus; each test starts with a bus of its own.
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
    }

    /** A private field of one of the app's objects. */
    @SuppressWarnings("unchecked")
    protected static <T> T field(Object owner, String name) throws Exception {
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return (T) f.get(owner);
    }

    /** Runs queued main-thread work until the condition holds; fails after ms. */
    protected static void waitFor(BooleanSupplier condition, long ms) {
        // Robolectric freezes System.currentTimeMillis() in sandboxed code; Date reads the real clock.
        long end = new java.util.Date().getTime() + ms;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            assertTrue("timed out", new java.util.Date().getTime() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    protected static void waitFor(BooleanSupplier condition) {
        waitFor(condition, 10000);
    }

    /** Registers a new user through the app's own sign-up call and waits for its session. */
    protected static void signUp(String mobile, String password) {
        ApiHelper.register2(mobile, "86", password, null);
        waitUser(mobile);
        waitFor(() -> LitepalHelper.getTokenRaw() != null);
    }

    /** Waits until the user with this mobile number is the one stored. */
    protected static void waitUser(String mobile) {
        waitFor(() -> LitepalHelper.getUser() != null && mobile.equals(LitepalHelper.getUser().getMobile()));
    }

    private final List<ActivityController<?>> opened = new ArrayList<>();

    /** Starts a screen (a null intent starts it plainly); it is closed after the test. */
    protected <T extends Activity> T open(Class<T> cls, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
        opened.add(c);
        return c.get();
    }

    /** Screens left open would go on taking events (EventBus outlives the test). */
    @After
    public void closeScreens() {
        for (ActivityController<?> c : opened) if (!c.get().isDestroyed()) c.pause().stop().destroy();
    }

    /** A plain HTTP call to a server stand-in (another parent's phone, or a look at the server). */
    protected static JsonObject http(StubServer s, String route, String token, String form) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(s.apiUrl() + route).openConnection();
            c.setDoOutput(true);
            if (token != null) c.setRequestProperty("Authorization", "Bearer " + token);
            try (OutputStream o = c.getOutputStream()) {
                o.write(form.getBytes(StandardCharsets.UTF_8));
            }
            return new Gson().fromJson(new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8), JsonObject.class);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Another parent registers on their own phone and binds the watch; returns their token. */
    protected static String otherParentBinds(StubServer s, String mobile, String code) {
        String token = http(s, "v2/register", null, "countryCode=86&password=pw1234&mobile=" + mobile)
                .getAsJsonObject("data").getAsJsonObject("session").get("token").getAsString();
        http(s, "v1/user/care", token, "qrcode=" + code);
        return token;
    }

    /** The watch's admin agrees, on their own phone, to the first request waiting for them. */
    protected static void adminApproves(StubServer s, String adminToken) {
        int care = http(s, "v1/user/care/approve/list", adminToken, "").getAsJsonArray("data").get(0).getAsJsonObject().get("id").getAsInt();
        http(s, "v1/user/care/approve", adminToken, "careid=" + care + "&approve=1");
    }
}
