/*
 * Hosts a simple MQTT test screen. onCreate builds an MQTTProxy with the handler below and starts
 * reconnecting. The publish, subscribe and unsubscribe methods forward button clicks to the proxy.
 * The proxy reports connection state, arrived messages and delivery back as Handler messages, and
 * it is destroyed on Back and again in onDestroy.
 */
package com.fenrozo.babywatch2.mqtt;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.blankj.utilcode.util.LogUtils;
import com.fenrozo.babywatch2.R;

public class MQTTDemoActivity extends AppCompatActivity {

    private EditText etContent;
    private TextView info;
    private MQTTProxy mqttProxy;

    /**
     * The no-argument Handler binds to the looper of the thread constructing the activity, the
     * main thread, so these branches can touch views directly; each what code is an MQTTProxy
     * state constant.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MQTTProxy.STATE_CONNECT_SUCCESS:
                    Toast.makeText(MQTTDemoActivity.this, "连接成功", Toast.LENGTH_SHORT).show();
                    break;
                case MQTTProxy.STATE_MESSAGE_ARRIVED:
                    // Each arrived message is appended on a new line after the text already shown;
                    // msg.obj must be a String, or the cast fails.
                    String shownText = info.getText().toString();
                    String receivedText = (String) msg.obj;
                    info.setText(new StringBuilder(shownText).append("\n" + receivedText));
                    break;
                case MQTTProxy.STATE_CONNECT_FAIL:
                    Toast.makeText(MQTTDemoActivity.this, "连接失败，系统正在重连", Toast.LENGTH_SHORT).show();
                    break;
                case MQTTProxy.STATE_CONNECT_LOST:
                    Toast.makeText(MQTTDemoActivity.this, "连接断开，系统正在重连", Toast.LENGTH_SHORT).show();
                    break;
                case MQTTProxy.STATE_DELIVERY_COMPLETE:
                    LogUtils.i("MQTT消息发送成功");
                    // The input is cleared only after the proxy reports delivery, not when publish
                    // is called.
                    etContent.setText("");
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mqtt_demo);
        etContent = (EditText) findViewById(R.id.et_content);
        info = (TextView) findViewById(R.id.info);

        mqttProxy = new MQTTProxy(this, handler);
        mqttProxy.startReconnect();
    }


    public void publish(View v) {
        String msg = etContent.getText().toString().trim();

        mqttProxy.publish(msg);
    }

    public void subscribe(View v) {
        mqttProxy.subscribe(MQTTProxy.myTopic);
    }

    public void unsubscribe(View v) {
        mqttProxy.unsubscribe(MQTTProxy.myTopic);
    }

    /**
     * 退出执行的操作
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back destroys the proxy here, and onDestroy calls destroy again later, so destroy can
        // run twice on that path.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            mqttProxy.destroy();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mqttProxy.destroy();
    }
}
