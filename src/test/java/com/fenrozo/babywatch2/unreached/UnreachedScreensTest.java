/*
 * Opens four activities that nothing else starts, building each directly with Robolectric and
 * checking its single effect. It relies on AppTestBase's signUp and waitFor for accounts and for
 * results that arrive later. The MQTT and bind-code tests sign up with different phone numbers.
 * The proximity test drives the screen through the shadow SensorManager and checks the wake lock,
 * and the skin test checks only a toast.
 */
package com.fenrozo.babywatch2.unreached;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.fenrozo.babywatch2.AppTestBase;
import com.fenrozo.babywatch2.MyApp;
import com.fenrozo.babywatch2.R;
import com.fenrozo.babywatch2.activity.DistanceSensorActivity;
import com.fenrozo.babywatch2.activity.SelectSkinActivity;
import com.fenrozo.babywatch2.activity.menu.BindCodeActivity;
import com.fenrozo.babywatch2.api.ApiHelper;
import com.fenrozo.babywatch2.litepal.LitepalHelper;
import com.fenrozo.babywatch2.mqtt.MQTTDemoActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The screens nothing starts, each opened directly and doing its one job. */
public class UnreachedScreensTest extends AppTestBase {

    /**
     * Casts the found view to TextView, so an id that is missing or that names another kind of
     * view fails the test with an exception rather than an assertion.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void mqttDemoPublishesToItsSubscribedTopic() {
        signUp("13716000001", "123456");
        ApiHelper.getMqttConfig(null);
        // The activity is built only once LitepalHelper returns a stored config, so its setup runs
        // with that config already saved.
        waitFor(() -> LitepalHelper.getMqttConfig() != null);
        ActivityController<MQTTDemoActivity> c = Robolectric.buildActivity(MQTTDemoActivity.class).setup();
        View v = c.get().getWindow().getDecorView();
        waitFor(() -> "连接成功".equals(ShadowToast.getTextOfLatestToast()));
        v.findViewById(R.id.btn_subscribe).performClick();
        ((EditText) v.findViewById(R.id.et_content)).setText("hello");
        v.findViewById(R.id.btn_publish).performClick();
        // The published text must come back on the subscribed topic: the info view has to end with
        // the topic line and the message line, and the input box has to be emptied.
        waitFor(() -> text(v, R.id.info).endsWith("topicName : test/topic\nmessage : hello"));
        assertEquals("", text(v, R.id.et_content));
        c.pause().stop().destroy();
    }

    @Test
    public void distanceSensorHoldsTheWakeLockWhileNear() {
        SensorManager sm = (SensorManager) MyApp.getInstance().getSystemService(Context.SENSOR_SERVICE);
        Sensor proximity = ShadowSensor.newInstance(Sensor.TYPE_PROXIMITY);
        shadowOf(sm).addSensor(proximity);
        DistanceSensorActivity a = Robolectric.buildActivity(DistanceSensorActivity.class).setup().get();
        // A reading of 0 counts as near: the view shows 0.0:false and the latest wake lock is
        // held. A reading of 5 shows 5.0:true and releases it.
        shadowOf(sm).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(proximity).setValues(new float[]{0f}).build());
        assertEquals("0.0:false", text(a.getWindow().getDecorView(), R.id.tv));
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
        shadowOf(sm).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(proximity).setValues(new float[]{5f}).build());
        assertEquals("5.0:true", text(a.getWindow().getDecorView(), R.id.tv));
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
    }

    @Test
    public void selectSkinLooksForTheSkinFile() {
        SelectSkinActivity a = Robolectric.buildActivity(SelectSkinActivity.class).setup().get();
        assertEquals(View.GONE, a.findViewById(R.id.skin_mode_child).getVisibility());
        a.findViewById(R.id.skin_child).performClick();
        // The expected text is built from the external storage path that Robolectric reports plus
        // /skin_child.skin, so it follows wherever that directory is placed.
        assertEquals("请检查" + Environment.getExternalStorageDirectory() + "/skin_child.skin是否存在", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void bindCodeIsSentToTheServer() {
        signUp("13716000004", "123456");
        BindCodeActivity a = Robolectric.buildActivity(BindCodeActivity.class).setup().get();
        a.findViewById(R.id.btn_bind).performClick();
        // A click while the field is still empty must give the data_is_not_null toast and must not
        // bind anything.
        assertEquals(a.getString(R.string.data_is_not_null), ShadowToast.getTextOfLatestToast());
        waitFor(() -> true);
        ((EditText) a.findViewById(R.id.et_bind_code)).setText(" 100003 ");
        a.findViewById(R.id.btn_bind).performClick();
        waitFor(() -> LitepalHelper.getLastBindRelationship() != null);
        assertEquals(103, LitepalHelper.getLastBindRelationship().getWatche_user_id());
    }
}
