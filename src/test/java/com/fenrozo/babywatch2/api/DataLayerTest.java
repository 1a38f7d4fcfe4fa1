/*
 * Checks the app's local data layer and how API calls report back: sign-up stores the user and
 * session, and clearData removes them. A call posts its result event on EventBus and stores the
 * reply. A relationship saved three times keeps one row under its server id. A rejected token
 * leads to a LogoutEvent before the call's failure event. Tests that listen register this instance
 * only after their sign-up, so sign-up events are not collected, and the instance is unregistered
 * after every test.
 */
package com.fenrozo.babywatch2.api;

import com.fenrozo.babywatch2.AppTestBase;
import com.fenrozo.babywatch2.api.module.user.Session;
import com.fenrozo.babywatch2.api.module.watch.BindRelationship;
import com.fenrozo.babywatch2.eventbus.AppConfigEvent;
import com.fenrozo.babywatch2.eventbus.ApproveListGetEvent;
import com.fenrozo.babywatch2.eventbus.LogoutEvent;
import com.fenrozo.babywatch2.litepal.LitepalHelper;

import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class DataLayerTest extends AppTestBase {

    /**
     * Events posted while registered, in posting order; tests read them by index, so index 0 is
     * the first event after registering.
     */
    private final List<Object> events = new ArrayList<>();

    @Subscribe
    public void onEvent(Object event) {
        events.add(event);
    }

    @After
    public void unregister() {
        EventBus.getDefault().unregister(this);
    }

    @Test
    public void signUpStoresUserAndSessionAndClearDataRemovesThem() {
        signUp("13900000301", "secret1");
        assertEquals("13900000301", LitepalHelper.getUser().getMobile());
        assertTrue(LitepalHelper.getUserIdInt() > 0);
        assertNotNull(LitepalHelper.getTokenRaw());

        assertTrue(LitepalHelper.clearData());
        assertNull(LitepalHelper.getUser());
        assertNull(LitepalHelper.getTokenRaw());
    }

    @Test
    public void callPostsItsEventAndStoresTheReply() {
        signUp("13900000302", "secret1");
        EventBus.getDefault().register(this);
        ApiHelper.getConfig(null);
        // Waits for the first event only, then treats it as the AppConfigEvent.
        waitFor(() -> !events.isEmpty());
        assertTrue(((AppConfigEvent) events.get(0)).isSuccess());
        assertNotNull(LitepalHelper.getAppConfig().getFaq_url());
    }

    @Test
    public void aRelationshipReadAgainStaysOneRowUnderItsServerId() {
        String reply = "{\"id\":7,\"user_id\":1,\"watche_user_id\":101,\"status\":1}";
        // Parses a new object each round, so each save is handed a fresh instance rather than one
        // already saved.
        for (int i = 0; i < 3; i++) LitepalHelper.saveBindRelationship(new Gson().fromJson(reply, BindRelationship.class));
        assertEquals(1, LitepalHelper.getBindRelationships().size());
        assertEquals(7, LitepalHelper.getBindRelationships().get(0).getBid());
    }

    @Test
    public void rejectedSessionLogsOutBeforeTheFailureEvent() {
        signUp("13900000303", "secret1");
        // Replaces the valid token with one the server does not know, so the next authenticated
        // call is rejected.
        LitepalHelper.saveSession(new Gson().fromJson("{\"token\":\"unknown\"}", Session.class));
        EventBus.getDefault().register(this);
        ApiHelper.getApproveList(null);
        // Two events are expected, the logout and then the call's own failure event.
        waitFor(() -> events.size() >= 2);
        assertTrue(events.get(0) instanceof LogoutEvent);
        assertFalse(((ApproveListGetEvent) events.get(1)).isSuccess());
        assertNull(LitepalHelper.getUser());
    }
}
