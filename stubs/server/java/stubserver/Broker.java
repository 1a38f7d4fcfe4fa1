// Part of the stand-in for the vendor's server: the MQTT broker, an embedded moquette 0.17 on loopback
// (anonymous clients, no persistence, telemetry off). The app never subscribes, so on each connect the
// broker itself subscribes the client (its client id is the session token) to mobile/{uid}/#. Chat
// messages the app publishes on server/mobile/chat go back to all their recipients.
package stubserver;

import com.google.gson.JsonObject;

import io.moquette.broker.Server;
import io.moquette.broker.config.MemoryConfig;
import io.moquette.broker.subscriptions.ISubscriptionsDirectory;
import io.moquette.broker.subscriptions.Subscription;
import io.moquette.broker.subscriptions.Topic;
import io.moquette.interception.AbstractInterceptHandler;
import io.moquette.interception.messages.InterceptConnectMessage;
import io.moquette.interception.messages.InterceptPublishMessage;
import io.netty.buffer.Unpooled;
import io.netty.handler.codec.mqtt.MqttMessageBuilders;
import io.netty.handler.codec.mqtt.MqttQoS;

import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Properties;

final class Broker extends AbstractInterceptHandler {

    private final StubServer server;
    private final Server mqtt = new Server();
    private ISubscriptionsDirectory subscriptions;

    Broker(StubServer server) {
        this.server = server;
    }

    void start(int port) throws IOException {
        Properties p = new Properties();
        p.setProperty("host", "127.0.0.1");
        p.setProperty("port", String.valueOf(port));
        p.setProperty("allow_anonymous", "true");
        p.setProperty("persistence_enabled", "false");
        p.setProperty("telemetry_enabled", "false");
        p.setProperty("use_bugsnag", "false");
        p.setProperty("use_metrics", "false");
        mqtt.startServer(new MemoryConfig(p), Collections.singletonList(this));
        // moquette has no public call to subscribe a client: reach its subscription directory
        // (Server.dispatcher -> PostOffice.subscriptions).
        try {
            Field f = Server.class.getDeclaredField("dispatcher");
            f.setAccessible(true);
            Object postOffice = f.get(mqtt);
            Field s = postOffice.getClass().getDeclaredField("subscriptions");
            s.setAccessible(true);
            subscriptions = (ISubscriptionsDirectory) s.get(postOffice);
        } catch (ReflectiveOperationException e) {
            mqtt.stopServer();
            throw new IOException("cannot reach moquette's subscriptions", e);
        }
    }

    int port() {
        return mqtt.getPort();
    }

    void stop() {
        mqtt.stopServer();
    }

    void publish(String topic, String json) {
        mqtt.internalPublish(MqttMessageBuilders.publish().topicName(topic).retained(false).qos(MqttQoS.AT_LEAST_ONCE)
                .payload(Unpooled.copiedBuffer(json.getBytes(StandardCharsets.UTF_8))).build(), getID());
    }

    @Override
    public String getID() {
        return "stubserver";
    }

    @Override
    public void onConnect(InterceptConnectMessage msg) {
        Integer uid = server.userOf(msg.getClientID());
        if (uid != null)
            subscriptions.add(new Subscription(msg.getClientID(), new Topic("mobile/" + uid + "/#"), MqttQoS.AT_LEAST_ONCE));
    }

    @Override
    public void onPublish(InterceptPublishMessage msg) {
        try {
            if ("server/mobile/chat".equals(msg.getTopicName())) {
                JsonObject m = StubServer.GSON.fromJson(msg.getPayload().toString(StandardCharsets.UTF_8), JsonObject.class);
                server.chat(m);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        } finally {
            msg.getPayload().release();
        }
    }

    @Override
    public void onSessionLoopError(Throwable error) {
        error.printStackTrace();
    }
}
