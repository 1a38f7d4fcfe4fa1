/*
 * Drives the chat screens end to end in Robolectric against the test's StubServer, which answers
 * both the HTTP API and MQTT. The setup registers Mum and binds watch 100001, registers Dad and
 * binds the same watch, and has Mum approve Dad's request. It then polls until three chat group
 * entries are stored and logs Dad in to read his conversations and connect his own MqttClient.
 * Finally Mum logs in again, reads the care list and MQTT config, and starts MqttService, so every
 * test runs as Mum with a live MQTT link. Messages reach the app either from Dad's client or
 * through srv.push for the watch, and Dad's incoming chat payloads collect in dadGot; the row
 * helpers lay out a RecyclerView and flatten a row's visible text for assertions.
 */
package com.fenrozo.babywatch2.chat;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.PowerManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenrozo.babywatch2.AppTestBase;
import com.fenrozo.babywatch2.MyApp;
import com.fenrozo.babywatch2.R;
import com.fenrozo.babywatch2.activity.HomeActivity;
import com.fenrozo.babywatch2.activity.NetworkUnavailabeActivity;
import com.fenrozo.babywatch2.activity.home.navi.SimpleNaviRouteActivity;
import com.fenrozo.babywatch2.activity.interaction.BigMsgShowActivity;
import com.fenrozo.babywatch2.activity.interaction.ChatActivity;
import com.fenrozo.babywatch2.activity.interaction.SelectChatBgActivity;
import com.fenrozo.babywatch2.api.ApiHelper;
import com.fenrozo.babywatch2.api.Config;
import com.fenrozo.babywatch2.api.module.chat.ChatMsg;
import com.fenrozo.babywatch2.litepal.LitepalHelper;
import com.fenrozo.babywatch2.mqtt.MqttService;
import com.fenrozo.babywatch2.utils.DateUtils;
import com.fenrozo.babywatch2.utils.VoiceRecorderUtils;
import com.google.gson.Gson;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import stubserver.StubServer;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Mum (the app's user, admin) and Dad (approved by her) bound to watch 101 on a server stand-in of
 * the test's own; Dad's phone is a bare MQTT client on his session.
 */
public class ChatTest extends AppTestBase {
    /**
     * Mobile numbers of both accounts and the one password signIn uses for either.
     */
    private static final String MUM = "13811110001", DAD = "13811110002", PWD = "abc123";
    private StubServer srv;
    /**
     * Set when a test stops the server itself, so close does not stop it again.
     */
    private boolean down;
    private MqttClient dad;
    /**
     * dadId is Dad's user id, read right after his registration; seq counts the message ids that
     * send hands out.
     */
    private int dadId, seq;
    /**
     * Written from the MQTT client's callback thread and read from the test thread, hence a
     * copy-on-write list.
     */
    private final List<String> dadGot = new CopyOnWriteArrayList<>();
    /**
     * Kept so close can destroy the service after each test.
     */
    private ServiceController<MqttService> mqtt;

    @Before
    public void family() throws Exception {
        // Every media source reports a 500 ms duration, so voice playback ends within a short
        // clock advance.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
        srv = new StubServer();
        srv.start(0, 0);
        // Points the app's API calls at the stub before any call is made.
        Config.USER_API_URL = srv.apiUrl();
        ApiHelper.register2(MUM, "86", PWD, null);
        waitUser(MUM);
        ApiHelper.bindWatch("100001", null, null);
        // The first binding of watch 100001 gives Mum's own relationship.
        waitFor(() -> LitepalHelper.getLastBindRelationship() != null);
        ApiHelper.register2(DAD, "86", PWD, null);
        waitUser(DAD);
        dadId = LitepalHelper.getUserIdInt();
        ApiHelper.bindWatch("100001", null, null);
        // Waits until the last stored relationship belongs to Dad, which is his pending request to
        // join.
        waitFor(() -> LitepalHelper.getLastBindRelationship().getUser_id() == dadId);
        // The server id of Dad's request, which Mum approves below.
        int care = LitepalHelper.getLastBindRelationship().getBid();
        signIn(MUM);
        ApiHelper.bindApprove(care, 1);
        int[] tries = {0};
        // The member list is requested again on every 20th poll, since an earlier answer may
        // predate the approval: polls 0, 20 and 40 send it. tries is a one-element array so the
        // lambda can change it.
        waitFor(() -> {
            if (tries[0]++ % 20 == 0) ApiHelper.getChatGroupUsers(null, 101);
            return LitepalHelper.getAllChatGroups().size() == 3;
        });
        signIn(DAD);
        ApiHelper.getChatList(null);
        waitFor(() -> LitepalHelper.getAllChatConversations().size() == 2);
        // Uses Dad's session token as the MQTT client id.
        dad = new MqttClient("tcp://127.0.0.1:" + srv.mqttPort(), LitepalHelper.getTokenRaw(), new MemoryPersistence());
        dad.connect();
        // Keeps each payload published to Dad's chat topic as a string for later checks.
        dad.subscribe("mobile/" + dadId + "/chat", (topic, m) -> dadGot.add(m.toString()));
        // no pull: the conversations come with the care list that the app reads at its start
        signIn(MUM);
        ApiHelper.getCareWatchList();
        ApiHelper.getMqttConfig(null);
        // All three must be stored before MqttService is created below.
        waitFor(() -> LitepalHelper.getAllChatConversations().size() == 2 && LitepalHelper.getWatchUser() != null
                && LitepalHelper.getMqttConfig() != null);
        mqtt = Robolectric.buildService(MqttService.class).create();
        // Each test therefore starts with the app's MQTT link up.
        waitFor(() -> MyApp.getInstance().isMqttConnect());
    }

    @After
    public void close() throws Exception {
        // Service first, then Dad's client, then the server unless a test already stopped it.
        mqtt.destroy();
        if (dad.isConnected()) dad.disconnect();
        if (!down) srv.stop();
    }

    private static void signIn(String mobile) {
        // Drops the previous user's data so the login stores only the new user's session.
        LitepalHelper.clearData();
        ApiHelper.login("86", mobile, PWD, null);
        waitUser(mobile);
    }

    private ChatActivity openChat() {
        // Opens the family group conversation g101 by its local row id.
        int id = LitepalHelper.getChatConversationByChatId("g101").getId();
        return open(ChatActivity.class, ChatActivity.chatActivityIntent(MyApp.getInstance(), id));
    }

    /** Into the family group, from Dad's phone (sender type 0) or from the watch (1) through the server. */
    private void send(int senderType, int msgType, String content, String video) throws Exception {
        // The message id is "t" plus the counter, so the first call sends t1 and the second t2.
        // The sender id is dadId for Dad and 101 for the watch.
        ChatMsg m = new ChatMsg("g101", senderType == 0 ? dadId : 101, senderType, "t" + ++seq, "Dad", "", 101,
                "Xiaoming", 0, content, msgType, "", video, 2, DateUtils.dateString(), -1, "");
        // Dad's messages go over MQTT to the server's topic, while the watch's are pushed by the
        // server straight to the current user's chat channel.
        if (senderType == 0) dad.publish("server/mobile/chat", new MqttMessage(new Gson().toJson(m).getBytes("UTF-8")));
        else srv.push(LitepalHelper.getUserIdInt(), "chat", new Gson().toJsonTree(m));
    }

    private static List<View> rows(RecyclerView rv) {
        // Lays the list out 1080 px wide and 20000 px tall so each row a test adds gets a view;
        // without a layout getChildCount would be zero.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 20000);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) rows.add(rv.getChildAt(i));
        return rows;
    }

    private static String text(View v) {
        // Views that are not VISIBLE add nothing, so the result matches what is on screen.
        if (v.getVisibility() != View.VISIBLE) return "";
        // Each TextView adds its text followed by "|", so an unread count then a preview reads
        // "1|Dad:home soon|".
        if (v instanceof TextView) return ((TextView) v).getText() + "|";
        StringBuilder sb = new StringBuilder();
        // Recurses into groups in child order; a plain View that is not a group yields "".
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) sb.append(text(((ViewGroup) v).getChildAt(i)));
        return sb.toString();
    }

    private static View lastRow(Activity chat) {
        List<View> rows = rows(chat.findViewById(R.id.rv_chat_msgs));
        // An empty list yields a new blank View, so callers can look up ids and read text without
        // null checks.
        return rows.isEmpty() ? new View(chat) : rows.get(rows.size() - 1);
    }

    /** Of a view in the last message row; -1 without one. */
    private static int shown(Activity chat, int id) {
        View v = lastRow(chat).findViewById(id);
        // -1 keeps "no such view" apart from VISIBLE (0), INVISIBLE (4) and GONE (8).
        return v == null ? -1 : v.getVisibility();
    }

    @Test
    public void conversationListShowsGroupWithLastMessageAndUnreadCount() throws Exception {
        HomeActivity home = open(HomeActivity.class, null);
        RecyclerView list = home.findViewById(R.id.recycler_view);
        // The family group's row is first in the home list.
        assertTrue(text(rows(list).get(0)).contains("Xiaoming family"));
        assertEquals(View.GONE, home.findViewById(R.id.tv_not_network).getVisibility());
        send(0, 0, "home soon", "");
        // The row text starts with an unread count of 1 and shows sender and message.
        waitFor(() -> text(rows(list).get(0)).startsWith("1|") && text(rows(list).get(0)).contains("Dad:home soon|"));
        // opening the chat clears its count, and while it is in front nothing more is counted
        rows(list).get(0).performClick();
        ChatActivity chat = open(ChatActivity.class, shadowOf(home).getNextStartedActivity());
        assertEquals(0, UnReadMsgCountHelper.getUnReadMsgCountByChatId("g101"));
        ActivityManager.RunningTaskInfo top = new ActivityManager.RunningTaskInfo();
        top.topActivity = new ComponentName(home, ChatActivity.class);
        // Reports ChatActivity as the top task to the ActivityManager that MqttService obtains.
        shadowOf((ActivityManager) mqtt.get().getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(top));
        send(0, 0, "at the gate", "");
        waitFor(() -> text(lastRow(chat)).contains("at the gate"));
        // A message received while the chat is on top leaves the count at 0.
        assertEquals(0, UnReadMsgCountHelper.getUnReadMsgCountByChatId("g101"));
    }

    @Test
    public void textAndExpressionAreSentMarkedSentAndReachTheOtherUser() throws Exception {
        ChatActivity chat = openChat();
        ((TextView) chat.findViewById(R.id.et_chat_msg)).setText("hello dad");
        chat.findViewById(R.id.btn_send).performClick();
        // The spinner turns INVISIBLE once the message counts as sent.
        waitFor(() -> text(lastRow(chat)).contains("hello dad") && shown(chat, R.id.pb_sending_msg) == View.INVISIBLE);
        waitFor(() -> dadGot.stream().anyMatch(s -> s.contains("hello dad")));
        View bubble = lastRow(chat).findViewById(R.id.tv_me_msg);
        // Two clicks on the bubble open the enlarged message screen.
        bubble.performClick();
        bubble.performClick();
        BigMsgShowActivity big = open(BigMsgShowActivity.class, shadowOf(chat).getNextStartedActivity());
        assertEquals("hello dad", ((TextView) big.findViewById(R.id.tv_msg)).getText().toString());
        bubble.performLongClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        assertEquals("", text(lastRow(chat)));
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(10)); // a new message id
        chat.findViewById(R.id.iv_expression).performClick();
        GridView gv = chat.findViewById(R.id.gv_expression);
        // The expression grid fills after the click, so the test waits for it.
        waitFor(() -> gv.getCount() > 0);
        gv.performItemClick(null, 0, 0);
        waitFor(() -> shown(chat, R.id.iv_me_emoji_msg) == View.VISIBLE && shown(chat, R.id.pb_sending_msg) == View.INVISIBLE);
        // Type 3 is the expression message, and its payload names the first face.
        waitFor(() -> dadGot.stream().anyMatch(s -> s.contains("\"msg_type\":3") && s.contains("Faces 1")));
        // a trailing mention goes as one piece, also when the text starts with the same name
        EditText et = chat.findViewById(R.id.et_chat_msg);
        et.setText("Tom @Tom ");
        et.setSelection(et.length());
        // One delete press at the end removes the whole "@Tom " mention but leaves the leading
        // "Tom ".
        et.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
        assertEquals("Tom ", et.getText().toString());
    }

    @Test
    public void aVoiceButtonLetGoBeforeRecordingOrCancelledFreesTheScreen() throws Exception {
        // Recording needs external storage to be mounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Marks the first-use hint as done, so a press goes straight to recording.
        MyApp.getPreferences().edit().putBoolean("first_record_voice", true).apply();
        ChatActivity chat = openChat();
        chat.findViewById(R.id.iv_switch_input_method).performClick();
        View voice = chat.findViewById(R.id.tv_voice);
        // The activity's private wake lock shows whether a recording is holding the screen on.
        PowerManager.WakeLock lock = field(chat, "wakeLock");
        // the microphone permission is still asked for: nothing records
        voice.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        voice.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, 5, 0));
        // Without the permission the press takes no lock and the button is not left selected.
        assertFalse(lock.isHeld());
        assertFalse(voice.isSelected());
        shadowOf(MyApp.getInstance()).grantPermissions(android.Manifest.permission.RECORD_AUDIO);
        voice.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        assertTrue(lock.isHeld());
        // A cancelled gesture releases the lock just as lifting the finger does.
        voice.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_CANCEL, 5, 5, 0));
        assertFalse(lock.isHeld());
        assertFalse(voice.isSelected());
    }

    @Test
    public void voiceIsRecordedUploadedAndPlayedOnTheOtherSide() throws Exception {
        shadowOf(MyApp.getInstance()).grantPermissions(android.Manifest.permission.RECORD_AUDIO);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ChatActivity chat = openChat();
        chat.findViewById(R.id.iv_switch_input_method).performClick();
        View voice = chat.findViewById(R.id.tv_voice);
        voice.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        // first use: only the hint, until "do not remind" is ticked
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.tv_iknow) != null);
        // Sets the flag that ticking the hint's "do not remind" sets, then presses again to
        // record.
        MyApp.getPreferences().edit().putBoolean("first_record_voice", true).apply();
        voice.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        VoiceRecorderUtils recorder = field(chat, "voiceRecorderUtils");
        // Writes a few bytes into the recorder's output file so there is a file to upload.
        try (FileOutputStream mic = new FileOutputStream(recorder.getVoiceFilePath())) {
            mic.write("#!AMR\n voice".getBytes("UTF-8"));
        }
        Thread.sleep(1100);
        voice.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, 5, 0));
        waitFor(() -> shown(chat, R.id.ll_me_voice_msg) == View.VISIBLE);
        waitFor(() -> dadGot.stream().anyMatch(s -> s.contains("\"msg_type\":2")));
        String url = dadGot.stream().filter(s -> s.contains("\"msg_type\":2")).findFirst().get()
                .replaceAll(".*\"video\":\"(http[^\"]+)\".*", "$1");
        // Dad answers with a voice message at that same URL, so the app plays a file the server
        // holds.
        send(0, 2, "", url);
        // The unread tag marks the received voice as not yet played.
        waitFor(() -> shown(chat, R.id.iv_voice_other_unread_tag) == View.VISIBLE);
        lastRow(chat).findViewById(R.id.rl_other_voice_msg).performClick();
        // Advances the clock a second, past the 500 ms duration set in family, so playback ends.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        waitFor(() -> shown(chat, R.id.iv_voice_other_unread_tag) == View.GONE);
    }

    @Test
    public void watchAlarmsShowAndSosOpensNavigation() throws Exception {
        ChatActivity chat = openChat();
        // Type 7 carries a fence name and status, and type 8 an address with coordinates.
        send(1, 7, "{\"name\":\"School\",\"status\":1}", "");
        waitFor(() -> text(lastRow(chat)).contains("进入了School"));
        send(1, 8, "{\"address\":\"North Gate\",\"lat\":39.9,\"lng\":116.4}", "");
        waitFor(() -> text(lastRow(chat)).contains("North Gate"));
        lastRow(chat).findViewById(R.id.rl_other_remind_msg).performClick();
        // Tapping the card of the type 8 message opens navigation.
        assertEquals(SimpleNaviRouteActivity.class.getName(), shadowOf(chat).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void anSosCardReusedForAFenceAlarmNoLongerOpensNavigation() throws Exception {
        ChatActivity chat = openChat();
        send(1, 7, "{\"name\":\"School\",\"status\":1}", "");
        send(1, 8, "{\"address\":\"North Gate\",\"lat\":39.9,\"lng\":116.4}", "");
        waitFor(() -> text(lastRow(chat)).contains("North Gate"));
        RecyclerView rv = chat.findViewById(R.id.rv_chat_msgs);
        // Rebinds the last card's holder to the previous position, the fence alarm, as scrolling
        // back would reuse it.
        RecyclerView.ViewHolder card = rv.getChildViewHolder(lastRow(chat));
        ((RecyclerView.Adapter) rv.getAdapter()).bindViewHolder(card, card.getAdapterPosition() - 1); // scrolled back to the fence alarm
        assertTrue(text(card.itemView).contains("进入了School"));
        card.itemView.findViewById(R.id.rl_other_remind_msg).performClick();
        // The rebound card must not keep the navigation click.
        assertNull(shadowOf(chat).getNextStartedActivity());
    }

    @Test
    public void settingsListMembersAndANewBackgroundShows() throws Exception {
        ChatActivity chat = openChat();
        // titlebar_right opens the chat settings screen.
        chat.findViewById(R.id.titlebar_right).performClick();
        Intent settings = shadowOf(chat).getNextStartedActivity();
        ChatSettingActivity s = open(ChatSettingActivity.class, settings);
        GridView members = s.findViewById(R.id.gv_group_member);
        // The family group lists three members.
        waitFor(() -> members.getCount() == 3);
        // Called with null, it brings up the dialog that offers tv_select_chat_bg.
        s.setChatBackgroud(null);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_select_chat_bg).performClick();
        // Picks the third background in the picker screen.
        open(SelectChatBgActivity.class, shadowOf(s).getNextStartedActivity()).findViewById(R.id.rl_chat_bg3).performClick();
        shadowOf(getMainLooper()).idle();
        ImageView bg = chat.findViewById(R.id.iv_chat_bg);
        // The open chat now shows mipmap chat_bg02 behind the messages.
        assertEquals(R.mipmap.chat_bg02, shadowOf(bg.getDrawable()).getCreatedFromResId());
        // The settings screen closes itself after the choice.
        assertTrue(s.isFinishing());
        // the one-to-one chat lists only the watch and the user
        Intent single = new Intent(settings).putExtra("chatConversation_id",
                LitepalHelper.getChatConversationByChatId("s101_" + LitepalHelper.getUserIdInt()).getId());
        GridView two = open(ChatSettingActivity.class, single).findViewById(R.id.gv_group_member);
        waitFor(() -> two.getCount() == 2);
    }

    @Test
    public void withoutNetworkOrMqttLinkSendingSaysWhyAndTheBannerLeadsToHelp() throws Exception {
        HomeActivity home = open(HomeActivity.class, null);
        ChatActivity chat = openChat();
        // Marked before stopping, so close does not stop the server a second time.
        down = true;
        srv.stop();
        waitFor(() -> !MyApp.getInstance().isMqttConnect());
        ((TextView) chat.findViewById(R.id.et_chat_msg)).setText("anyone?");
        chat.findViewById(R.id.btn_send).performClick();
        // With the network up but MQTT down, the toast names the server connection.
        assertEquals(chat.getString(R.string.server_connect_fail), ShadowToast.getTextOfLatestToast());
        shadowOf(getMainLooper()).idle();
        // Removing the active network changes the reason to no network.
        shadowOf((ConnectivityManager) MyApp.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        chat.findViewById(R.id.btn_send).performClick();
        assertEquals(chat.getString(R.string.not_network), ShadowToast.getTextOfLatestToast());
        // Neither failed send stores a message.
        assertNull(LitepalHelper.findLastChatByChatId("g101"));
        shadowOf(getMainLooper()).idle();
        TextView banner = home.findViewById(R.id.tv_not_network);
        // After both failures the home banner shows the server failure text.
        assertEquals(chat.getString(R.string.server_connect_fail), banner.getText().toString());
        banner.performClick();
        // Tapping the banner opens the network help screen.
        assertEquals(NetworkUnavailabeActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }
}
