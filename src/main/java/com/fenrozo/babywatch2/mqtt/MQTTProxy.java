/*
 * Keeps one Paho MQTT client for the signed-in user, connects it and keeps reconnecting it,
 * publishes outgoing chat and heartbeat messages, and routes incoming messages to local storage,
 * helper classes and EventBus events. The constructor builds the client from the stored token and
 * broker config. startReconnect then checks every 10 seconds and calls connect on a new thread
 * while the client is disconnected, and the volatile connecting flag keeps attempts from
 * overlapping. Connection results, raw arrivals and delivery completion go to the caller's Handler
 * as STATE_* codes. handlerMessage matches each topic against the per-user patterns filled with
 * the current user id, and destroy stops the checks and disconnects and closes the client.
 */
package com.fenrozo.babywatch2.mqtt;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.Toast;

import com.blankj.utilcode.util.LogUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.fenrozo.babywatch2.activity.interaction.ChatActivity;
import com.fenrozo.babywatch2.api.ApiHelper;
import com.fenrozo.babywatch2.api.module.chat.ChatConstants;
import com.fenrozo.babywatch2.api.module.chat.ChatMsg;
import com.fenrozo.babywatch2.api.module.config.MqttConfig;
import com.fenrozo.babywatch2.api.module.mqtt.Approve;
import com.fenrozo.babywatch2.api.module.mqtt.Battery;
import com.fenrozo.babywatch2.api.module.mqtt.MqttServerResponse;
import com.fenrozo.babywatch2.api.module.mqtt.Notice;
import com.fenrozo.babywatch2.api.module.mqtt.OnlineOffline;
import com.fenrozo.babywatch2.api.module.mqtt.UpdateWatchNumber;
import com.fenrozo.babywatch2.api.module.mqtt.WatchRealTimeInfo;
import com.fenrozo.babywatch2.api.module.watch.WatchUser;
import com.fenrozo.babywatch2.chat.ChatHelper;
import com.fenrozo.babywatch2.chat.UnReadMsgCountHelper;
import com.fenrozo.babywatch2.eventbus.ChatEvent;
import com.fenrozo.babywatch2.eventbus.MqttApproveEvent;
import com.fenrozo.babywatch2.eventbus.MqttLocationEvent;
import com.fenrozo.babywatch2.litepal.LitepalHelper;
import com.fenrozo.babywatch2.utils.AppUtils;
import com.fenrozo.babywatch2.utils.ChatUtils;

import java.lang.reflect.Type;
import java.text.MessageFormat;
import java.util.Arrays;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.greenrobot.eventbus.EventBus;

/**
 * Wraps the MQTT client: connection, reconnection, subscriptions and dispatch of incoming messages.
 */
class MQTTProxy {

    private String host = "tcp://mqtt.broker.example:7000";
    private String userName = "MQTT_USERNAME_PLACEHOLDER";
    private String passWord = "MQTT_PASSWORD_PLACEHOLDER";
    /**
     * Only publish() sends to this topic; chat and heartbeat use the MQTTTopics send topics.
     */
    static String myTopic = "test/topic";
    /**
     * Stays null until init finds a stored token. subscribe, publish and sendChat use it without a
     * null check, so they need a built client first.
     */
    private MqttClient client;
    private MqttConnectOptions options;
    private ScheduledExecutorService scheduler;
    /**
     * Written on the connect thread and read on the scheduler thread, hence volatile. While it is
     * true the scheduler skips its tick, so a connect that takes up to its 10 s timeout, the same
     * as the check period, is never joined by a second attempt.
     */
    private volatile boolean connecting;

    private Context context;
    /**
     * Every STATE_* report goes through this handler from Paho callback threads or the connect
     * thread, so handling happens on whatever thread its Looper runs.
     */
    private Handler handler;

    /**
     * Message codes sent to the handler.
     */
    static final int STATE_CONNECT_SUCCESS = 0;
    /**
     * MESSAGE_ARRIVED carries the topic and payload as text, CONNECT_LOST carries the Throwable,
     * DELIVERY_COMPLETE carries the delivery token, and the connect codes carry no object.
     */
    static final int STATE_MESSAGE_ARRIVED = 1;
    static final int STATE_CONNECT_FAIL = 2;
    static final int STATE_CONNECT_LOST = 3;
    static final int STATE_DELIVERY_COMPLETE = 4;

    /**
     * init runs at once. If no token is stored yet, client stays null, and the reconnect loop
     * skips a null client, so no client is built later by that loop.
     */
    MQTTProxy(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
        init();
    }

    /**
     * Creates the client with the raw token as client id; does nothing when no token is stored.
     */
    private void init() {
        try {
            // The stored raw token doubles as the MQTT client id, so the broker identifies this
            // session by the token.
            String clientId = LitepalHelper.getTokenRaw();
            if (clientId != null) {
                MqttConfig mqttConfig = LitepalHelper.getMqttConfig();
                if (mqttConfig != null) {
                    host = "tcp://" + mqttConfig.getHost() + ":" + mqttConfig.getPort();
                }
                LogUtils.i("host = " + host);
                // MemoryPersistence keeps in-flight QoS state only in memory, so it is lost with
                // the process.
                client = new MqttClient(host, clientId, new MemoryPersistence());
                options = new MqttConnectOptions();
                // With a clean session the broker drops subscriptions on disconnect, so whoever
                // handles STATE_CONNECT_SUCCESS has to subscribe again after every connect.
                options.setCleanSession(true);
                // seconds
                options.setConnectionTimeout(10);
                // seconds
                options.setKeepAliveInterval(180);

                if (client != null) {
                    // Set on every client init creates, including a client rebuilt by the
                    // reconnect loop, so all arrivals reach handlerMessage.
                    client.setCallback(mqttCallback);
                } else {
                    init();
                }
            }
        } catch (MqttException e) {
            e.printStackTrace();
        }
    }

    /**
     * Created on first use in handlerMessage and reused for every later message.
     */
    private Gson mGson;

    private MqttCallback mqttCallback = new MqttCallback() {
        @Override
        public void connectionLost(Throwable cause) {
            LogUtils.i("connectionLost----------" + cause);
            // Only reports the loss; the reconnect loop sees isConnected() false on its next tick
            // and connects again.
            handler.obtainMessage(STATE_CONNECT_LOST, cause).sendToTarget();
        }

        @Override
        public void messageArrived(String topicName, MqttMessage message) throws Exception {
            LogUtils.i("接收的原始消息 --- topicName : " + topicName + "\n" + "message : " + message.toString());
            // Runs on Paho's callback thread, so the parsing and database writes in handlerMessage
            // happen there, not on the handler's thread.
            handlerMessage(topicName, message);
        }

        @Override
        public void deliveryComplete(IMqttDeliveryToken token) {
            LogUtils.i("deliveryComplete---------" + Arrays.toString(token.getTopics()) + ":" + token.isComplete());
            handler.obtainMessage(STATE_DELIVERY_COMPLETE, token).sendToTarget();
        }
    };

    /**
     * Dispatches an incoming message by matching its topic against the current user's topics.
     *
     * @param topicName
     * @param message
     */
    private void handlerMessage(String topicName, MqttMessage message) {
        // Sent before the user check, so the handler sees every arrival even when no user is
        // stored.
        handler.obtainMessage(STATE_MESSAGE_ARRIVED, "topicName : " + topicName + "\n" + "message : " + message.toString()).sendToTarget();

        // Without a stored user there is no id to build topics from, so nothing is parsed.
        if (LitepalHelper.getUser() == null)
            return;

        // Each pattern gets the user id in place of {0}, so user 42 gives mobile/42/online, and
        // the branches below need an exact match. The id is passed as a String so MessageFormat
        // does not format it as a number with grouping, which would turn 12345 into 12,345.
        String TOPIC_ONLINE = MessageFormat.format(MQTTTopics.TOPIC_ONLINE, String.valueOf(LitepalHelper.getUserIdInt()));
        String TOPIC_OFFLINE = MessageFormat.format(MQTTTopics.TOPIC_OFFLINE, String.valueOf(LitepalHelper.getUserIdInt()));
        String TOPIC_LOCATION = MessageFormat.format(MQTTTopics.TOPIC_LOCATION, String.valueOf(LitepalHelper.getUserIdInt()));
        String TOPIC_CHAT = MessageFormat.format(MQTTTopics.TOPIC_CHAT, String.valueOf(LitepalHelper.getUserIdInt()));
        String TOPIC_NOTIFY = MessageFormat.format(MQTTTopics.TOPIC_NOTIFY, String.valueOf(LitepalHelper.getUserIdInt()));
        String TOPIC_CARE_APPROVE = MessageFormat.format(MQTTTopics.TOPIC_CARE_APPROVE, String.valueOf(LitepalHelper.getUserIdInt()));
        String TOPIC_FEE = MessageFormat.format(MQTTTopics.TOPIC_FEE, String.valueOf(LitepalHelper.getUserIdInt()));
        String TOPIC_WATCH_NUMBER_UPDATE = MessageFormat.format(MQTTTopics.TOPIC_WATCH_NUMBER_UPDATE, String.valueOf(LitepalHelper.getUserIdInt()));
        String TOPIC_WATCH_BATTERY = MessageFormat.format(MQTTTopics.TOPIC_WATCH_BATTERY, String.valueOf(LitepalHelper.getUserIdInt()));
        String TOPIC_WATCH_FENCE = MessageFormat.format(MQTTTopics.TOPIC_WATCH_FENCE, String.valueOf(LitepalHelper.getUserIdInt()));
        String TOPIC_WATCH_SOS = MessageFormat.format(MQTTTopics.TOPIC_WATCH_SOS, String.valueOf(LitepalHelper.getUserIdInt()));
        String TOPIC_WATCH_TRACKS = MessageFormat.format(MQTTTopics.TOPIC_WATCH_TRACKS, String.valueOf(LitepalHelper.getUserIdInt()));


        if (mGson == null) {
            mGson = new Gson();
        }

        if (topicName.equals(TOPIC_ONLINE) || topicName.equals(TOPIC_OFFLINE)) {
            Type jsonType = new TypeToken<MqttServerResponse<OnlineOffline>>() {
            }.getType();
            MqttServerResponse<OnlineOffline> mqttServerResponse = mGson.fromJson(message.toString(), jsonType);
            // Online and offline share one payload type, and the boolean tells the helper which of
            // the two arrived.
            MQTTHelper.handleOnlineOfflineNotice(mqttServerResponse, topicName.equals(TOPIC_ONLINE));
        } else if (topicName.equals(TOPIC_LOCATION)) {
            LogUtils.i("手表实时信息,包括手表电量,手表位置信息");
            Type jsonType = new TypeToken<MqttServerResponse<WatchRealTimeInfo>>() {
            }.getType();
            MqttServerResponse<WatchRealTimeInfo> mqttServerResponse = mGson.fromJson(message.toString(), jsonType);
            // Unsuccessful responses are dropped without touching storage.
            if (mqttServerResponse.isSuccess()) {
                WatchRealTimeInfo loc = mqttServerResponse.getData();
                // only update when there is no current watch or the info belongs to it
                if (LitepalHelper.getWatchUser() == null || LitepalHelper.getWatchUser().getWatchId() == loc.getWatche_user_id()) {
                    // The stored row is picked by the watch id in the payload. MqttLocationEvent
                    // is posted only when the update succeeds, so listeners reload only on new
                    // data.
                    boolean updateSuccess = LitepalHelper.updateWatchUserLocation(loc.getWatche_user_id(),
                            loc.getLng(), loc.getLat(), loc.getType(), loc.getBattery());
                    if (updateSuccess) {
                        LogUtils.i("位置更新成功");
                        postEvent(new MqttLocationEvent());
                    } else {
                        LogUtils.i("位置更新失败");
                    }
                } else {
                    LogUtils.i("不是当前的手表,不更新位置信息");
                }
            }
        } else if (topicName.equals(TOPIC_CHAT)) {
            Type jsonType = new TypeToken<MqttServerResponse<ChatMsg>>() {
            }.getType();
            MqttServerResponse<ChatMsg> mqttServerResponse = mGson.fromJson(message.toString(), jsonType);
            ChatMsg chatMsg = mqttServerResponse.getData();
            // This switch only logs, apart from SOS, which also plays an alert. Every type, known
            // or not, continues to the storage steps below.
            switch (chatMsg.getMsg_type()) {
                case ChatConstants.ChatMsgType.MSGTYPE_TEXT:
                    LogUtils.i("文本聊天消息 --- " + chatMsg);
                    break;
                case ChatConstants.ChatMsgType.MSGTYPE_IMG:
                    LogUtils.i("图片聊天消息 --- " + chatMsg);
                    break;
                case ChatConstants.ChatMsgType.MSGTYPE_VOICE:
                    LogUtils.i("语音聊天消息 --- " + chatMsg);
                    break;
                case ChatConstants.ChatMsgType.MSGTYPE_EXPRESSION:
                    LogUtils.i("表情聊天消息 --- " + chatMsg);
                    break;
                case ChatConstants.ChatMsgType.MSGTYPE_BILL:
                    LogUtils.i("话费聊天消息 --- " + chatMsg);
                    break;
                case ChatConstants.ChatMsgType.MSGTYPE_CAPTURE:
                    LogUtils.i("抓拍聊天消息 --- " + chatMsg);
                    break;
                case ChatConstants.ChatMsgType.MSGTYPE_ELECTRICITY:
                    LogUtils.i("电量聊天消息 --- " + chatMsg);
                    break;
                case ChatConstants.ChatMsgType.MSGTYPE_ELECTRONIC_FENCE:
                    LogUtils.i("电子围栏聊天消息 --- " + chatMsg);
                    break;
                case ChatConstants.ChatMsgType.MSGTYPE_SOS:
                    LogUtils.i("SOS聊天消息 --- " + chatMsg);
                    ChatUtils.playAlert();
                    break;
                case ChatConstants.ChatMsgType.MSGTYPE_ONLINE_STATUS:
                    LogUtils.i("在线状态聊天消息 --- " + chatMsg);
                    break;
                default:
                    break;
            }
            // Messages from others are saved as new rows, while the user's own messages come back
            // from the server and only update the stored copy.
            if (!ChatHelper.isMeSendThisMsg(chatMsg)) {
                LitepalHelper.saveChatMsg(chatMsg);
            } else {
                // own message echoed back: update its read/send state
                LitepalHelper.updateChatReadSendState(chatMsg);
            }
            // The chat id is read back from storage after the save or update above.
            String chat_id = LitepalHelper.getLastChat().getChat_id();
            String currentChatId = UnReadMsgCountHelper.getCurrentChatId();
            LogUtils.i(chat_id + ":" + currentChatId);

            // count as unread unless the chat page for this chat is in front
            if (!AppUtils.isForeground(context, ChatActivity.class.getName()) ||
                    !currentChatId.equals(chat_id)) {
                UnReadMsgCountHelper.saveUnReadMsgCount(chat_id);
            }

            ChatHelper.cacheVideo(chatMsg);
            // Posted after storage and unread counts are updated, so subscribers read the new
            // state.
            postEvent(new ChatEvent());
        } else if (topicName.equals(TOPIC_NOTIFY)) {
            Type jsonType = new TypeToken<MqttServerResponse<Notice>>() {
            }.getType();
            MqttServerResponse<Notice> mqttServerResponse = mGson.fromJson(message.toString(), jsonType);

            LogUtils.i("消息通知 mqttServerResponse = " + mqttServerResponse);

            MQTTHelper.handleMqttNotice(mqttServerResponse);
        } else if (topicName.equals(TOPIC_CARE_APPROVE)) {
            LogUtils.i("绑定关系审核通知");
            Type jsonType = new TypeToken<MqttServerResponse<Approve>>() {
            }.getType();
            MqttServerResponse<Approve> mqttServerResponse = mGson.fromJson(message.toString(), jsonType);
            // Posted on failure too, with the success flag and the full response, so receivers can
            // show either result.
            postEvent(new MqttApproveEvent(mqttServerResponse.isSuccess(), mqttServerResponse));
        } else if (topicName.equals(TOPIC_FEE)) {
            // Fee, fence, SOS and track topics are only logged here, with no parsing or events.
            LogUtils.i("手表话费");
        } else if (topicName.equals(TOPIC_WATCH_NUMBER_UPDATE)) {
            LogUtils.i("手表号码更新");
            // This payload is parsed straight into UpdateWatchNumber, not through the
            // MqttServerResponse wrapper the other topics use.
            UpdateWatchNumber updateWatchNumber = mGson.fromJson(message.toString(), UpdateWatchNumber.class);
            if (updateWatchNumber.isSuccess()) {
                String watche_user_id = updateWatchNumber.getData().getWatche_user_id();
                WatchUser watchUser = LitepalHelper.getWatchUser();
                if (watchUser != null) {
                    int watchId = watchUser.getWatchId();
                    // reload the current watch user when its number changed
                    if (watche_user_id.equals("" + watchId)) {
                        ApiHelper.getWatchUserById(watchId, null);
                    }
                }
            }
        } else if (topicName.equals(TOPIC_WATCH_BATTERY)) {
            LogUtils.i("手表电量");
            Type jsonType = new TypeToken<MqttServerResponse<Battery>>() {
            }.getType();
            MqttServerResponse<Battery> mqttServerResponse = mGson.fromJson(message.toString(), jsonType);
            MQTTHelper.handleBatteryNotice(mqttServerResponse);
        } else if (topicName.equals(TOPIC_WATCH_FENCE)) {
            LogUtils.i("电子围栏报警");
        } else if (topicName.equals(TOPIC_WATCH_SOS)) {
            LogUtils.i("SOS报警");
        } else if (topicName.equals(TOPIC_WATCH_TRACKS)) {
            LogUtils.i("历史轨迹");
        }
    }

    /**
     * Checks every 10 seconds and reconnects while the client is disconnected and no connect is
     * still running.
     */
    void startReconnect() {
        // destroy shuts down the scheduler stored in this field.
        scheduler = Executors.newSingleThreadScheduledExecutor();
        scheduler.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                if (client != null && !client.isConnected() && !connecting) {
                    // The broker the server names may be stored only after the service started.
                    MqttConfig c = LitepalHelper.getMqttConfig();
                    if (c != null && !client.getServerURI().equals("tcp://" + c.getHost() + ":" + c.getPort())) init();
                    connect();
                }
            }
        }, 0 * 1000, 10 * 1000, TimeUnit.MILLISECONDS);
    }

    /**
     * Connects to the MQTT server on a new thread.
     */
    private void connect() {
        // Set before the thread starts so the next scheduler tick cannot start a second attempt.
        connecting = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    LogUtils.i("startReconnect");
                    // Blocks this thread up to the 10 s connection timeout set in init.
                    client.connect(options);
                    handler.obtainMessage(STATE_CONNECT_SUCCESS).sendToTarget();
                    LogUtils.i("connect success");
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtils.i("connect e = " + e);
                    handler.obtainMessage(STATE_CONNECT_FAIL).sendToTarget();
                } finally {
                    // Cleared after success or failure alike, so a failed attempt lets the loop
                    // try again 10 s later.
                    connecting = false;
                }
            }
        }).start();
    }

    /**
     * Subscribes to a topic with QoS 1.
     *
     * @param topicName
     */
    public void subscribe(String topicName) {
        try {
            // QoS 1 gives at-least-once delivery, so the same message can arrive more than once.
            client.subscribe(topicName, 1);
        } catch (MqttException e) {
            e.printStackTrace();
        }
    }


    /**
     * Unsubscribes from a topic.
     *
     * @param topicName
     */
    public void unsubscribe(String topicName) {
        try {
            if (client != null) {
                client.unsubscribe(topicName);
            }
        } catch (MqttException e) {
            e.printStackTrace();
        }
    }

    /**
     * Publishes a message to {@link #myTopic}.
     *
     * @param content
     */
    public void publish(final String content) {
        try {
            if (TextUtils.isEmpty(content)) {
                // Empty or null content shows a toast and nothing is sent; Toast needs a thread
                // with a Looper.
                Toast.makeText(context, "请输入内容", Toast.LENGTH_SHORT).show();
            } else {
                MqttMessage mqttMessage = new MqttMessage(content.getBytes());
                // at most once
                mqttMessage.setQos(0);
                client.publish(myTopic, mqttMessage);
            }
        } catch (MqttException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends a chat message.
     *
     * @param content
     */

    public void sendChat(String content) {
        LogUtils.i("发送的消息 sendChat content = " + content);
        // Sent with Paho's default QoS, which is 1, and encoded with the platform default charset.
        MqttMessage mqttMessage = new MqttMessage(content.getBytes());
        try {
            client.publish(MQTTTopics.TOPIC_SEND_CHAT, mqttMessage);
        } catch (MqttException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends a heartbeat carrying the user id.
     */
    public void sendHeartbeat() {
        // Without a stored user id no heartbeat is sent.
        String userIdStr = LitepalHelper.getUserIdStr();
        if (userIdStr != null) {
            LogUtils.i("sendHeartbeat 发送心跳啦 thread = " + Thread.currentThread().getName());
            MqttMessage mqttMessage = new MqttMessage(userIdStr.getBytes());
            try {
                if (client != null) {
                    client.publish(MQTTTopics.TOPIC_SEND_HEARTBEAT, mqttMessage);
                }
            } catch (MqttException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Stops reconnecting, disconnects the client and releases it.
     */
    public void destroy() {
        if (client != null) {
            try {
                // The scheduler is stopped before disconnecting so the loop cannot reconnect the
                // client during shutdown.
                scheduler.shutdown();
                client.disconnect();
            } catch (MqttException e) {
                e.printStackTrace();
            }
            try {
                // In its own try so the client is closed even when disconnect threw.
                client.close();
            } catch (MqttException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Posts to the default EventBus, which delivers to subscribers according to their thread mode.
     */
    private static void postEvent(Object obj) {
        EventBus.getDefault().post(obj);
    }

}
