/*
 * Runs the MQTT client inside a service and watches the link with RemoteService. onCreate builds
 * an MQTTProxy that reports connection states to `handler`, and `handler` turns them into the
 * app-wide connected flag, a NetworkConnectStateEvent and the start or stop of the heartbeat loop.
 * EventBus events from the rest of the app are passed to the proxy as chat sends or unsubscribes;
 * a successful logout is relayed to RemoteService over a Messenger. Each of the two services
 * restarts and rebinds the other when its binding drops, unless a logout was recorded. onDestroy
 * reverses onCreate: it unregisters, stops the heartbeat, unbinds and destroys the proxy.
 */
package com.fenrozo.babywatch2.mqtt;

import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.support.annotation.Nullable;
import android.util.Log;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.fenrozo.babywatch2.MyApp;
import com.fenrozo.babywatch2.ProcessService;
import com.fenrozo.babywatch2.eventbus.LogoutEvent;
import com.fenrozo.babywatch2.eventbus.NetworkConnectStateEvent;
import com.fenrozo.babywatch2.eventbus.SendChatEvent;
import com.fenrozo.babywatch2.eventbus.UnSubscribeEvent;
import com.fenrozo.babywatch2.utils.BamToast;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MqttService extends Service {

    /**
     * Wraps RemoteService's binder and is set in MqttConn.onServiceConnected. It is null until
     * that first connection and is used only to send the logout message.
     */
    private Messenger mMessenger;
    /**
     * Counts STATE_CONNECT_FAIL messages that arrive while the device reports a network
     * connection. It is reset to 0 on each successful connect.
     */
    private int CONNECT_FAIL_COUNT = 0;
    private final String TAG = "MqttService";
    private MQTTProxy mqttProxy;
    private MqttConn conn;
    /**
     * Becomes true after a successful LogoutEvent, which stops MqttConn from reviving
     * RemoteService when that service goes away.
     */
    private boolean isLogout = false;
    /**
     * Holds the result of the latest bindService call in onStartCommand; onDestroy unbinds only
     * when it is true.
     */
    private boolean isBound = false;
    private MqttBinder binder;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    /**
     * Heartbeat loop driven by message 0. Each tick sends on a worker thread and queues itself
     * again 120000 ms (2 min) later. Removing message 0 stops the loop.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The send runs on a new thread so network work stays off the handler's thread, which
            // is the thread that created the service.
            new Thread() {
                @Override
                public void run() {
                    mqttProxy.sendHeartbeat();
                }
            }.start();
            mHandler.sendEmptyMessageDelayed(0, 2 * 60 * 1000);
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        LogUtils.i(TAG, "==========>> start onCreate");
        EventBus.getDefault().register(this);
        // Field initializers run before onCreate, so `handler`, declared further down, is already
        // set when the proxy receives it.
        mqttProxy = new MQTTProxy(this,handler);
        mqttProxy.startReconnect();
        binder = new MqttBinder();
        if (conn == null) {
            conn = new MqttConn();
        }
        isLogout = false;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        /* 启动远程服务 */
        isBound = bindService(new Intent(MqttService.this, RemoteService.class), conn, Context.BIND_IMPORTANT);
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtils.i(TAG, "==========>> onDestroy");
        EventBus.getDefault().unregister(this);
        // Without this, a queued tick could fire after the proxy below has been destroyed.
        mHandler.removeMessages(0);
        if (isBound) unbindService(conn);
        mqttProxy.destroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(Object event) {
        if (event instanceof SendChatEvent) {
            SendChatEvent sendChatEvent = (SendChatEvent) event;
            // The payload is cast to String, so any other payload type throws ClassCastException.
            String content = (String) sendChatEvent.getObj();
            sendChat(content);
        } else if (event instanceof UnSubscribeEvent) {
            UnSubscribeEvent unSubscribeEvent = (UnSubscribeEvent) event;
            String topicName = (String) unSubscribeEvent.getObj();
            unsubscribe(topicName);
        } else if (event instanceof LogoutEvent) {
            LogoutEvent logoutEvent = (LogoutEvent) event;
            if (logoutEvent.isSuccess()) {
                // Set before the message goes out, so a disconnect of RemoteService after this
                // point is not followed by a restart.
                isLogout = true;
                // Message what 1 carries isLogout=true in its data; RemoteService's
                // MessengerHandler copies that flag into its own isLogout field.
                Message message = Message.obtain(null, 1);
                Bundle data = new Bundle();
                data.putBoolean("isLogout", true);
                message.replyTo = messenger;
                message.setData(data);
                try {
                    // Relies on MqttConn having connected first, since mMessenger is null before
                    // that.
                    mMessenger.send(message);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Hands the text to the proxy on a new thread; if there is no proxy, nothing is sent.
     */
    public void sendChat(final String content) {
        new Thread() {
            @Override
            public void run() {
                if (mqttProxy != null) {
                    mqttProxy.sendChat(content);
                }
            }
        }.start();
    }

    /**
     * Unlike sendChat, this runs on the caller's thread, which is the main thread when it is
     * called from onMessageEvent.
     */
    public void unsubscribe(String topicName) {
        if (mqttProxy != null) {
            mqttProxy.unsubscribe(topicName);
        }
    }

    private static void postEvent(Object obj) {
        EventBus.getDefault().post(obj);
    }

    class MqttBinder extends ProcessService.Stub {
        @Override
        public String getServiceName() throws RemoteException {
            return "MqttService";
        }
    }

    class MqttConn implements ServiceConnection {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            Log.e(TAG, "MqttService连接远程服务成功 --------");
            // Keeps the remote binder for the logout message sent from onMessageEvent.
            mMessenger = new Messenger(service);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            Log.e(TAG, "RemoteService killed--------");
            // The service is both started and bound so that it is recreated and onServiceConnected
            // fires again with a new binder.
            if (!isLogout) {
                startService(new Intent(MqttService.this, RemoteService.class));
                bindService(new Intent(MqttService.this, RemoteService.class), conn, Context.BIND_IMPORTANT);
            }
        }
    }

    /**
     * Backs `messenger`, which is set as replyTo on the logout message.
     */
    private static class MessengerHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 2:
                    break;
                default:
                    super.handleMessage(msg);
            }
        }
    }

    /**
     * Receives connection states from MQTTProxy on the main thread. Connect success, failure and
     * loss each update MyApp's flag and post NetworkConnectStateEvent; delivery complete only
     * logs.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MQTTProxy.STATE_CONNECT_SUCCESS:
                    ((MyApp) MyApp.getInstance().getApplicationContext()).setIsMqttConnect(true);
                    postEvent(new NetworkConnectStateEvent());
                    // Starts the heartbeat loop right away, in place of one left from before a drop.
                    mHandler.removeMessages(0);
                    mHandler.sendEmptyMessage(0);
                    CONNECT_FAIL_COUNT = 0;
                    break;
                case MQTTProxy.STATE_CONNECT_FAIL:
                    ((MyApp) MyApp.getInstance().getApplicationContext()).setIsMqttConnect(false);
                    postEvent(new NetworkConnectStateEvent());
                    // A failure stops the heartbeat until the next STATE_CONNECT_SUCCESS restarts
                    // it.
                    mHandler.removeMessages(0);
                    if (NetworkUtils.isConnected()) {
                        if (CONNECT_FAIL_COUNT <= 5) {
                        }
                        // Failures that happen while the network is down are not counted.
                        CONNECT_FAIL_COUNT++;
                    }
                    break;
                case MQTTProxy.STATE_CONNECT_LOST:
                    ((MyApp) MyApp.getInstance().getApplicationContext()).setIsMqttConnect(false);
                    postEvent(new NetworkConnectStateEvent());
                    // Unlike the fail case, the heartbeat loop keeps running here and the user is
                    // shown a toast.
                    BamToast.show("连接断开，系统正在重连");
                    break;
                case MQTTProxy.STATE_DELIVERY_COMPLETE:
                    /* 消息发送成功 */
                    LogUtils.i("MQTT消息发送成功");
                    break;
                default:
                    break;
            }
        }
    };

    private Messenger messenger = new Messenger(new MessengerHandler());

}
