/*
 * Companion service that keeps MqttService alive. It binds to MqttService on each start command,
 * and when that binding drops it starts and rebinds MqttService, or stops itself if a logout was
 * reported. Its binder comes from a Messenger, and the handler behind that Messenger records the
 * logout flag that MqttService sends as message 1.
 */
package com.fenrozo.babywatch2.mqtt;

import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.support.annotation.Nullable;
import android.util.Log;

import com.blankj.utilcode.util.LogUtils;
import com.fenrozo.babywatch2.ProcessService;

public class RemoteService extends Service {

    private RemoteBinder binder;
    private RemoteConn myConn;
    private final String TAG = "RemoteService";
    /**
     * Written only by message 1 from MqttService. It decides whether a lost binding revives
     * MqttService or ends this service.
     */
    private boolean isLogout = false;
    private boolean isBound = false;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returns the messenger's binder, so MqttConn wraps it in a Messenger in order to send
        // messages here.
        return messenger.getBinder();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        LogUtils.i(TAG, "==========>> start onCreate");
        binder = new RemoteBinder();
        if (myConn == null) {
            myConn = new RemoteConn();
        }
        isLogout = false;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Binds back to MqttService so that each service learns when the other dies.
        isBound = bindService(new Intent(this, MqttService.class), myConn, Context.BIND_IMPORTANT);
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtils.i(TAG, "==========>> onDestroy");
        if (isBound) unbindService(myConn);
    }

    class RemoteBinder extends ProcessService.Stub {
        @Override
        public String getServiceName() throws RemoteException {
            return "RemoteService";
        }
    }

    private class MessengerHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // Reads the flag MqttService put in the message's Bundle; a missing key gives
                    // false.
                    isLogout = msg.getData().getBoolean("isLogout");
                    break;
                default:
            }
        }
    }

    private Messenger messenger = new Messenger(new MessengerHandler());

    class RemoteConn implements ServiceConnection {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            Log.e(TAG, "LocalService连接成功--------");
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            Log.e(TAG, "LocalService killed--------");
            if (!isLogout) {
                startService(new Intent(RemoteService.this, MqttService.class));
                bindService(new Intent(RemoteService.this, MqttService.class), myConn, Context.BIND_IMPORTANT);
            } else {
                // After logout it ends itself instead of bringing MqttService back.
                stopSelf();
            }
        }
    }
}
