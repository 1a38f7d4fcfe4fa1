/*
 * Holds the MQTT topic strings: two fixed topics the app publishes to, and per-user subscribe
 * patterns whose {0} is filled with the user id through MessageFormat. MQTTProxy formats these
 * patterns for each arriving message and compares them to the topic by exact string match.
 */
package com.fenrozo.babywatch2.mqtt;

public class MQTTTopics {


  //**********************************************************************************************/
  // PUBLISH
  static String TOPIC_SEND_HEARTBEAT = "server/mobile/heartbeat"; // 向服务器发送"心跳"消息
  /**
   * Has no {0} and is published as is by sendChat.
   */
  static String TOPIC_SEND_CHAT = "server/mobile/chat"; // 向服务器发送聊天消息

  //**********************************************************************************************/
  // SUBSCRIBE
  public static String TOPIC_LOGOUT = "mobile/{0}/*"; // 手机用户登出

  /**
   * Editing a pattern here also changes which branch of handlerMessage a topic reaches, because
   * matching is by exact string.
   */
  static String TOPIC_ONLINE = "mobile/{0}/online"; // 手机用户在线上线
  static String TOPIC_OFFLINE = "mobile/{0}/offline"; // 手机用户离线上线

  static String TOPIC_LOCATION = "mobile/{0}/location"; // 手表实时信息,包括手表电量,手表位置信息
  static String TOPIC_CHAT = "mobile/{0}/chat"; // 即时聊天
  static String TOPIC_NOTIFY = "mobile/{0}/notify"; // 消息通知
  static String TOPIC_CARE_APPROVE = "mobile/{0}/care/approve"; // 绑定关系审核通知

  static String TOPIC_FEE = "mobile/{0}/fee"; // 手表话费
  static String TOPIC_WATCH_NUMBER_UPDATE= "mobile/{0}/watche/phone"; // 手表号码更新
  static String TOPIC_WATCH_BATTERY = "mobile/{0}/battery"; // 手表电量
  static String TOPIC_WATCH_FENCE = "mobile/{0}/fence"; // 电子围栏报警
  static String TOPIC_WATCH_SOS = "mobile/{0}/sos"; // sos 报警
  static String TOPIC_WATCH_TRACKS = "mobile/{0}/tracks"; // 历史轨迹
}
