/*
 * Turns phone call states into playback events on the default EventBus. Idle posts PlayEvent, and
 * ringing or off-hook posts PauseEvent, so subscribers can pause during a call and resume once it
 * ends.
 */
package com.fenrozo.babywatch2.receiver;

import android.content.Context;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.blankj.utilcode.util.LogUtils;
import com.fenrozo.babywatch2.eventbus.PauseEvent;
import com.fenrozo.babywatch2.eventbus.PlayEvent;

import org.greenrobot.eventbus.EventBus;

public class MyPhoneStateListener extends PhoneStateListener {

    @Override
    public void onCallStateChanged(int state, String incomingNumber) {
        // Any state other than these three posts nothing.
        switch (state) {
            case TelephonyManager.CALL_STATE_IDLE:
                LogUtils.i("MyPhoneStateListener.CALL_STATE_IDLE");
                EventBus.getDefault().post(new PlayEvent());
                break;
            case TelephonyManager.CALL_STATE_RINGING:
                LogUtils.i("MyPhoneStateListener.CALL_STATE_RINGING");
                EventBus.getDefault().post(new PauseEvent());
                break;
            case TelephonyManager.CALL_STATE_OFFHOOK:
                LogUtils.i("MyPhoneStateListener.CALL_STATE_OFFHOOK");
                EventBus.getDefault().post(new PauseEvent());
                break;
        }
    }

    /**
     * Registers a new listener for call-state changes on each call, so calling it twice leaves two
     * listeners, and each state change is then posted twice.
     */
    public static void listen(Context context) {
        TelephonyManager tpm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        tpm.listen(new MyPhoneStateListener(), PhoneStateListener.LISTEN_CALL_STATE);

    }

}
