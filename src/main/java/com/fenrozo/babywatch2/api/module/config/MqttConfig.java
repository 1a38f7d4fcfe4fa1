/*
 * Holds the connection settings for an MQTT client as a LitePal model: host, two ports,
 * keep-alive, reconnect and timeout periods, a clean-session flag, the will topic, payload, QoS
 * and retain flag, a location interval and a status. Values move only through plain getters and
 * setters, and toString prints all of them. Reading them into a client and persisting them through
 * the inherited DataSupport methods happens outside this class.
 */
package com.fenrozo.babywatch2.api.module.config;

import org.litepal.crud.DataSupport;

/**
 * Extending DataSupport maps this class to a LitePal table, with one column per field, so changing
 * a field changes the table layout.
 */
public class MqttConfig extends DataSupport {
    /**
     * LitePal uses this as the generated primary key and fills it in after a successful save; it
     * is 0 before that.
     */
    private int id;// id

    private String host;// 服务器地址

    /**
     * port and ws_port are separate ints that this class never compares or derives from each
     * other.
     */
    private int port;// 服务器端口

    private int ws_port;// 服务器端口

    private int keepalive;// 存活时间

    private int reconnect_period;// 重连间隔

    private int connect_timeout;// 超时周期

    /**
     * Held as an int, not a boolean. Like will_retain, the value is stored exactly as given and
     * interpreted only by the code that reads it.
     */
    private int clean;// 是否清除会话

    private String will_topic;// 遗嘱主题

    private String will_payload;// 遗嘱内容

    /**
     * Any int is accepted here; this class does not restrict the value to the MQTT QoS levels.
     */
    private int will_qos;// 遗嘱质量

    private int will_retain;// 遗嘱是否保留

    /**
     * All eleven int settings default to 0 when never set, and no code here supplies another
     * fallback or a unit.
     */
    private int location_interval;// 定位时间间隔

    private int status;// 状态

    /**
     * Prints all 14 fields in declaration order. Only host, will_topic and will_payload are
     * quoted, and a null one prints as 'null'.
     */
    @Override
    public String toString() {
        return "MqttConfig{" +
                "id=" + id +
                ", host='" + host + '\'' +
                ", port=" + port +
                ", ws_port=" + ws_port +
                ", keepalive=" + keepalive +
                ", reconnect_period=" + reconnect_period +
                ", connect_timeout=" + connect_timeout +
                ", clean=" + clean +
                ", will_topic='" + will_topic + '\'' +
                ", will_payload='" + will_payload + '\'' +
                ", will_qos=" + will_qos +
                ", will_retain=" + will_retain +
                ", location_interval=" + location_interval +
                ", status=" + status +
                '}';
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getHost() {
        return host;
    }

    /**
     * Takes any string, including null or empty; nothing is trimmed or checked.
     */
    public void setHost(String host) {
        this.host = host;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public int getWs_port() {
        return ws_port;
    }

    public void setWs_port(int ws_port) {
        this.ws_port = ws_port;
    }

    public int getKeepalive() {
        return keepalive;
    }

    public void setKeepalive(int keepalive) {
        this.keepalive = keepalive;
    }

    public int getReconnect_period() {
        return reconnect_period;
    }

    public void setReconnect_period(int reconnect_period) {
        this.reconnect_period = reconnect_period;
    }

    public int getConnect_timeout() {
        return connect_timeout;
    }

    public void setConnect_timeout(int connect_timeout) {
        this.connect_timeout = connect_timeout;
    }

    public int getClean() {
        return clean;
    }

    public void setClean(int clean) {
        this.clean = clean;
    }

    public String getWill_topic() {
        return will_topic;
    }

    public void setWill_topic(String will_topic) {
        this.will_topic = will_topic;
    }

    public String getWill_payload() {
        return will_payload;
    }

    public void setWill_payload(String will_payload) {
        this.will_payload = will_payload;
    }

    public int getWill_qos() {
        return will_qos;
    }

    public void setWill_qos(int will_qos) {
        this.will_qos = will_qos;
    }

    public int getWill_retain() {
        return will_retain;
    }

    public void setWill_retain(int will_retain) {
        this.will_retain = will_retain;
    }

    public int getLocation_interval() {
        return location_interval;
    }

    /**
     * Changes only this object in memory until a DataSupport save or update call writes it.
     */
    public void setLocation_interval(int location_interval) {
        this.location_interval = location_interval;
    }

    public int getStatus() {
        return status;
    }

    /**
     * The last setter; status takes any int with no range check.
     */
    public void setStatus(int status) {
        this.status = status;
    }
}
