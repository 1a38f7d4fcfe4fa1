package com.fenrozo.babywatch2.chat;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.fenrozo.babywatch2.AppTestBase;
import com.fenrozo.babywatch2.MyApp;
import com.fenrozo.babywatch2.R;
import com.fenrozo.babywatch2.activity.NetworkUnavailabeActivity;
import com.fenrozo.babywatch2.activity.home.navi.SimpleNaviRouteActivity;
import com.fenrozo.babywatch2.activity.interaction.ChatActivity;
import com.fenrozo.babywatch2.activity.interaction.SelectChatBgActivity;
import com.fenrozo.babywatch2.api.ApiHelper;
import com.fenrozo.babywatch2.api.Config;
import com.fenrozo.babywatch2.api.module.chat.ChatMsg;
import com.fenrozo.babywatch2.litepal.LitepalHelper;
import com.fenrozo.babywatch2.mqtt.MqttService;
import com.fenrozo.babywatch2.tab.TabInteractionFragment;
import com.fenrozo.babywatch2.utils.DateUtils;
import com.fenrozo.babywatch2.utils.VoiceRecorderUtils;
import com.google.gson.Gson;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Mum (admin, the app's user) and Dad (approved by her) bound to watch 101 on a server stand-in of
 * the test's own; Dad's phone is a bare MQTT client with his session.
 */
public class ChatTest extends AppTestBase {
    private static final String MUM = "13811110001", DAD = "13811110002", PWD = "abc123";
    private StubServer srv;
    private MqttClient dad;
    private int dadId;
    private final List<String> dadGot = new CopyOnWriteArrayList<>();
    private final List<ActivityController<?>> opened = new ArrayList<>();
    private ServiceController<MqttService> mqtt;
    private boolean down;
    private int seq;

    @Before
    public void family() throws Exception {
        org.robolectric.shadows.ShadowLog.stream = System.out; // DEBUG
        srv = new StubServer();
        srv.start(0, 0);
        Config.USER_API_URL = srv.apiUrl();
        ApiHelper.register2(MUM, "86", PWD, null);
        waitUser(MUM);
        ApiHelper.bindWatch("100001", null, null);
        waitFor(() -> LitepalHelper.getLastBindRelationship() != null);
        ApiHelper.register2(DAD, "86", PWD, null);
        waitUser(DAD);
        dadId = LitepalHelper.getUserIdInt();
        ApiHelper.bindWatch("100001", null, null);
        waitFor(() -> LitepalHelper.getLastBindRelationship().getUser_id() == dadId);
        int care = LitepalHelper.getLastBindRelationship().getBid();
        signIn(MUM);
        ApiHelper.bindApprove(care, 1);
        int[] tries = {0};
        waitFor(() -> {
            if (tries[0]++ % 20 == 0) ApiHelper.getChatGroupUsers(null, 101);
            return LitepalHelper.getAllChatGroups().size() == 3;
        });
        signIn(DAD);
        ApiHelper.getChatList(null);
        waitFor(() -> LitepalHelper.getAllChatConversations().size() == 2);
        dad = new MqttClient("tcp://127.0.0.1:" + srv.mqttPort(), LitepalHelper.getTokenRaw(), new MemoryPersistence());
        dad.setCallback(new MqttCallback() {
            public void connectionLost(Throwable cause) {
            }

            public void messageArrived(String topic, MqttMessage m) {
                dadGot.add(m.toString());
            }

            public void deliveryComplete(IMqttDeliveryToken token) {
            }
        });
        dad.connect();
        signIn(MUM);
        ApiHelper.getChatList(null);
        ApiHelper.getCareWatchList();
        ApiHelper.getMqttConfig(null);
        waitFor(() -> LitepalHelper.getAllChatConversations().size() == 2 && LitepalHelper.getWatchUser() != null
                && LitepalHelper.getMqttConfig() != null);
        mqtt = Robolectric.buildService(MqttService.class).create();
        waitFor(() -> MyApp.getInstance().isMqttConnect());
    }

    @After
    public void close() throws Exception {
        for (ActivityController<?> c : opened) c.pause().stop().destroy();
        mqtt.destroy();
        if (dad.isConnected()) dad.disconnect();
        if (!down) srv.stop();
    }

    private static void waitUser(String mobile) {
        waitFor(() -> LitepalHelper.getUser() != null && mobile.equals(LitepalHelper.getUser().getMobile()));
    }

    private static void signIn(String mobile) {
        LitepalHelper.clearData();
        ApiHelper.login("86", mobile, PWD, null);
        waitUser(mobile);
    }

    private <T extends Activity> T open(Class<T> cls, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
        opened.add(c);
        return c.get();
    }

    private ChatActivity openChat(String chatId) {
        int id = LitepalHelper.getChatConversationByChatId(chatId).getId();
        return open(ChatActivity.class, ChatActivity.chatActivityIntent(MyApp.getInstance(), id));
    }

    /** The Interaction tab, in the screen that hosts the home tabs. */
    private View interactionTab() {
        NetworkUnavailabeActivity host = open(NetworkUnavailabeActivity.class, null);
        TabInteractionFragment tab = new TabInteractionFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        return tab.getView();
    }

    /** Dad's phone sends into the family group. */
    private void dadSends(int msgType, String content, String video) throws Exception {
        ChatMsg m = new ChatMsg("g101", dadId, 0, "d" + ++seq, "Dad", "", 101, "Xiaoming", 0, content,
                msgType, "", video, video.isEmpty() ? -1 : 2, DateUtils.dateString(), -1, "");
        dad.publish("server/mobile/chat", new MqttMessage(new Gson().toJson(m).getBytes("UTF-8")));
    }

    /** The watch's own message in the family group, as the server pushes it. */
    private void watchSends(int msgType, String content) {
        ChatMsg m = new ChatMsg("g101", 101, 1, "w" + ++seq, "Xiaoming", "", 101, "Xiaoming", 0, content,
                msgType, "", "", -1, DateUtils.dateString(), -1, "");
        srv.push(LitepalHelper.getUserIdInt(), "chat", new Gson().toJsonTree(m));
    }

    /** The rows of a list, laid out, as the text they show. */
    private static List<View> rows(RecyclerView rv) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 20000);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) rows.add(rv.getChildAt(i));
        return rows;
    }

    private static String text(View v) {
        if (v.getVisibility() != View.VISIBLE) return "";
        if (v instanceof TextView) return ((TextView) v).getText() + "|";
        StringBuilder sb = new StringBuilder();
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) sb.append(text(((ViewGroup) v).getChildAt(i)));
        return sb.toString();
    }

    private static View lastRow(Activity chat) {
        List<View> rows = rows((RecyclerView) chat.findViewById(R.id.rv_chat_msgs));
        return rows.get(rows.size() - 1);
    }

    @Test
    public void conversationListShowsGroupWithLastMessageAndUnreadCount() throws Exception {
        View home = interactionTab();
        RecyclerView list = home.findViewById(R.id.recycler_view);
        assertTrue(text(rows(list).get(0)).contains("Xiaoming family"));
        assertEquals(View.GONE, home.findViewById(R.id.tv_not_network).getVisibility());
        dadSends(0, "home soon", "");
        waitFor(() -> text(rows(list).get(0)).contains("Dad:home soon"));
        assertEquals("1", ((TextView) rows(list).get(0).findViewById(R.id.tv_unread_count)).getText().toString());
        // opening the chat clears its count
        rows(list).get(0).performClick();
        open(ChatActivity.class, shadowOf(MyApp.getInstance()).getNextStartedActivity());
        waitFor(() -> UnReadMsgCountHelper.getUnReadMsgCountByChatId("g101") == 0);
    }

    @Test
    public void textAndExpressionAreSentMarkedSentAndReachTheOtherUser() throws Exception {
        ChatActivity chat = openChat("g101");
        ((TextView) chat.findViewById(R.id.et_chat_msg)).setText("hello dad");
        chat.findViewById(R.id.btn_send).performClick();
        waitFor(() -> text(lastRow(chat)).contains("hello dad")
                && lastRow(chat).findViewById(R.id.pb_sending_msg).getVisibility() == View.INVISIBLE);
        assertTrue(LitepalHelper.findLastChatByChatId("g101").isSendSuccess());
        waitFor(() -> dadGot.stream().anyMatch(s -> s.contains("hello dad")));
        chat.findViewById(R.id.iv_expression).performClick();
        waitFor(() -> ((GridView) chat.findViewById(R.id.gv_expression)).getCount() > 0);
        GridView gv = chat.findViewById(R.id.gv_expression);
        gv.performItemClick(null, 0, 0);
        waitFor(() -> lastRow(chat).findViewById(R.id.iv_me_emoji_msg).getVisibility() == View.VISIBLE);
        waitFor(() -> dadGot.stream().anyMatch(s -> s.contains("\"msg_type\":3") && s.contains("Faces 1")));
    }

    @Test
    public void voiceIsRecordedUploadedAndPlayedOnTheOtherSide() throws Exception {
        shadowOf(MyApp.getInstance()).grantPermissions(android.Manifest.permission.RECORD_AUDIO);
        ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        ChatActivity chat = openChat("g101");
        chat.findViewById(R.id.iv_switch_input_method).performClick();
        View voice = chat.findViewById(R.id.tv_voice);
        voice.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        // first use: the hint, until "do not remind" is ticked
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.tv_iknow) != null);
        MyApp.getPreferences().edit().putBoolean("first_record_voice", true).apply();
        voice.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        Field f = ChatActivity.class.getDeclaredField("voiceRecorderUtils");
        f.setAccessible(true);
        try (FileOutputStream mic = new FileOutputStream(((VoiceRecorderUtils) f.get(chat)).getVoiceFilePath())) {
            mic.write("#!AMR\n voice".getBytes("UTF-8"));
        }
        Thread.sleep(1100);
        voice.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, 5, 0));
        waitFor(() -> lastRow(chat).findViewById(R.id.ll_me_voice_msg).getVisibility() == View.VISIBLE);
        waitFor(() -> dadGot.stream().anyMatch(s -> s.contains("\"msg_type\":2")));
        ChatMsg sent = new Gson().fromJson(dadGot.stream().filter(s -> s.contains("\"msg_type\":2")).findFirst().get(), Wrap.class).data;
        assertTrue(sent.getVideo().startsWith("http"));
        dadSends(2, "", sent.getVideo());
        waitFor(() -> lastRow(chat).findViewById(R.id.iv_voice_other_unread_tag).getVisibility() == View.VISIBLE);
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
        lastRow(chat).findViewById(R.id.rl_other_voice_msg).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        waitFor(() -> lastRow(chat).findViewById(R.id.iv_voice_other_unread_tag).getVisibility() == View.GONE);
    }

    static class Wrap {
        ChatMsg data;
    }

    @Test
    public void watchAlarmsShowAndSosOpensNavigation() throws Exception {
        ChatActivity chat = openChat("g101");
        watchSends(7, "{\"name\":\"School\",\"status\":1}");
        waitFor(() -> text(lastRow(chat)).contains("进入了School"));
        watchSends(8, "{\"address\":\"North Gate\",\"lat\":39.9,\"lng\":116.4}");
        waitFor(() -> text(lastRow(chat)).contains("North Gate"));
        lastRow(chat).findViewById(R.id.rl_other_remind_msg).performClick();
        assertEquals(SimpleNaviRouteActivity.class.getName(),
                shadowOf(chat).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void settingsListMembersAndANewBackgroundShows() throws Exception {
        ChatActivity chat = openChat("g101");
        chat.findViewById(R.id.titlebar_right).performClick();
        Intent settings = shadowOf(chat).getNextStartedActivity();
        ChatSettingActivity s = open(ChatSettingActivity.class, settings);
        GridView members = s.findViewById(R.id.gv_group_member);
        waitFor(() -> members.getCount() == 3);
        s.setChatBackgroud(null);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_select_chat_bg).performClick();
        SelectChatBgActivity pick = open(SelectChatBgActivity.class, shadowOf(s).getNextStartedActivity());
        pick.findViewById(R.id.rl_chat_bg3).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(R.mipmap.chat_bg02, shadowOf(((android.widget.ImageView) chat.findViewById(R.id.iv_chat_bg))
                .getDrawable()).getCreatedFromResId());
        assertTrue(s.isFinishing());
        // the one-to-one chat lists only the watch and the user
        Intent single = new Intent(settings).putExtra("chatConversation_id",
                LitepalHelper.getChatConversationByChatId("s101_" + LitepalHelper.getUserIdInt()).getId());
        GridView two = open(ChatSettingActivity.class, single).findViewById(R.id.gv_group_member);
        waitFor(() -> two.getCount() == 2);
    }

    @Test
    public void withTheLinkDownSendingSaysSoAndTheBannerLeadsToHelp() throws Exception {
        View home = interactionTab();
        ChatActivity chat = openChat("g101");
        down = true;
        srv.stop();
        waitFor(() -> !MyApp.getInstance().isMqttConnect());
        ((TextView) chat.findViewById(R.id.et_chat_msg)).setText("anyone?");
        chat.findViewById(R.id.btn_send).performClick();
        assertEquals(chat.getString(R.string.server_connect_fail), ShadowToast.getTextOfLatestToast());
        assertEquals(null, LitepalHelper.findLastChatByChatId("g101"));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        TextView banner = home.findViewById(R.id.tv_not_network);
        assertEquals(chat.getString(R.string.server_connect_fail), banner.getText().toString());
        banner.performClick();
        assertEquals(NetworkUnavailabeActivity.class.getName(),
                shadowOf((Activity) home.getContext()).getNextStartedActivity().getComponent().getClassName());
    }
}
