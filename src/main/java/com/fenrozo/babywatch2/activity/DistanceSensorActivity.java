/*
 * Turns the screen off while something is close to the proximity sensor and back on when it moves
 * away, and shows each reading on screen. onCreate prepares the sensor manager and a proximity
 * wake lock, and onResume starts listening. onSensorChanged acquires or releases the lock for each
 * reading, and onPause stops listening and drops the lock.
 */
package com.fenrozo.babywatch2.activity;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.PowerManager;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.blankj.utilcode.util.LogUtils;
import com.fenrozo.babywatch2.R;

public class DistanceSensorActivity extends AppCompatActivity implements SensorEventListener {

    public static final String TAG = "SensorTest";

    private SensorManager sensorManager;

    private TextView info;
    private PowerManager.WakeLock localWakeLock = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_distance_sensor);
        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        info = (TextView) findViewById(R.id.tv);
        PowerManager localPowerManager = (PowerManager) this.getSystemService(POWER_SERVICE);
        // A PROXIMITY_SCREEN_OFF_WAKE_LOCK blanks the screen while it is held and the sensor
        // reports near. It is only created here; it is acquired later, on a near reading.
        localWakeLock = localPowerManager.newWakeLock(PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK, "hahaha");
    }


    protected void onResume() {
        // Listening starts on every resume and is undone in onPause, so readings arrive only while
        // this screen is in front.
        sensorManager.registerListener(
                DistanceSensorActivity.this,
                sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY),
                SensorManager.SENSOR_DELAY_UI);
        super.onResume();
    }

    protected void onPause() {
        sensorManager.unregisterListener(this);
        // Releasing a lock that is not held throws, hence the check. Releasing here keeps the
        // screen from staying off after the user leaves.
        if (localWakeLock.isHeld()) {
            localWakeLock.release();
        }
        super.onPause();
    }

    @Override
    public void onSensorChanged(SensorEvent sensorEvent) {
        float[] distance = sensorEvent.values;
        switch (sensorEvent.sensor.getType()) {
            case Sensor.TYPE_PROXIMITY:                                //当前为距离传感器
                boolean isHeld = localWakeLock.isHeld();
                // Shows the raw reading and the lock state as read before any change. For example,
                // a first near reading gives "0.0:false" just before the lock is taken.
                info.setText(distance[0] +":"+isHeld);
                // Only an exact 0 counts as near; any other distance, such as 5.0, takes the
                // release branch.
                if (distance[0] == 0) { //贴近手机
                    LogUtils.i(TAG, "贴近手机 hands up in calling activity " + isHeld);
                    if (!isHeld) {
                        localWakeLock.acquire();
                    }
                } else { //远离手机
                    LogUtils.i(TAG, "远离手机 hands moved in calling activity " + isHeld);
                    if (isHeld) {
                        // With reference counting off, this single release frees the lock even if
                        // it was acquired more than once.
                        localWakeLock.setReferenceCounted(false);
                        localWakeLock.release();
                    }
                }
                break;

        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int i) {

    }
}
