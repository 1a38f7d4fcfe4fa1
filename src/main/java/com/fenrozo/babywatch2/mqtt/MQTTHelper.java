/*
 * Handles decoded MQTT server pushes: online and offline changes, notices and battery levels. Each
 * handler compares the pushed watch user id with the locally stored current WatchUser from
 * LitepalHelper and updates local storage only when they match. It posts EventBus events so
 * screens refresh, and notices may also trigger ApiHelper requests that reload lists.
 */
package com.fenrozo.babywatch2.mqtt;

import com.blankj.utilcode.util.LogUtils;
import com.fenrozo.babywatch2.api.ApiHelper;
import com.fenrozo.babywatch2.api.module.mqtt.Battery;
import com.fenrozo.babywatch2.api.module.mqtt.MqttServerResponse;
import com.fenrozo.babywatch2.api.module.mqtt.Notice;
import com.fenrozo.babywatch2.api.module.mqtt.OnlineOffline;
import com.fenrozo.babywatch2.api.module.watch.BindRelationship;
import com.fenrozo.babywatch2.api.module.watch.WatchUser;
import com.fenrozo.babywatch2.eventbus.MqttNoticeEvent;
import com.fenrozo.babywatch2.eventbus.MqttOfflineOnlineEvent;
import com.fenrozo.babywatch2.eventbus.UnBindEvent;
import com.fenrozo.babywatch2.litepal.LitepalHelper;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

class MQTTHelper {

    /**
     * 处理上线下线通知
     *
     * @param mqttServerResponse 数据
     * @param isOnline           是否上线
     */
    static void handleOnlineOfflineNotice(MqttServerResponse<OnlineOffline> mqttServerResponse, boolean isOnline) {
        OnlineOffline data = mqttServerResponse.getData();
        //type  0手表 1手机
        int type = data.getType();
        //用户id
        int userId = data.getUser_id();

        String onofflineHint = isOnline ? "上线了" : "下线了";

        int online = isOnline ? 1 : 0;

        LogUtils.i("用户" + onofflineHint);

        // Only type 0 changes state, and only for the watch currently selected; type 1 and any
        // other type are just logged.
        if (type == 0) {
            WatchUser watchUser = LitepalHelper.getWatchUser();
            if (watchUser != null && watchUser.getWatchId() == userId) {
                LogUtils.i("当前切换的手表用户 (" + userId + ") " + onofflineHint);
                LitepalHelper.updateWatchUserOnline(online);
                // This is the same event type the battery handler posts after its update.
                EventBus.getDefault().post(new MqttOfflineOnlineEvent(true, null));
            } else {
                LogUtils.i("绑定的其他手表用户 (" + userId + ") " + onofflineHint);
            }
        } else if (type == 1) {
            LogUtils.i("手机用户 (" + userId + ") " + onofflineHint);
        }

    }


    static void handleMqttNotice(MqttServerResponse<Notice> mqttServerResponse) {
        Notice data = mqttServerResponse.getData();
        int code = data.getCode();
        String message = data.getMessage();
        data.getAvatar();

        // Every notice, whatever its code, is posted first with its message; codes outside the
        // groups below do nothing more.
        postEvent(new MqttNoticeEvent(true, message));
        switch (code) {
            case NotifyCode.CARE_APPROVE_NOTIFY:
                //--------有新的通讯录申请 请求接口获取申请列表
                //刷新申请提示
                ApiHelper.getCareWatchList();
                // The pushed watch user is reloaded only when some watch is currently selected.
                if (LitepalHelper.getWatchUser() != null){
                    ApiHelper.getWatchUserById(data.getWatche_user_id(), null);
                }
                break;
            case NotifyCode.BECOME_ADMIN_NOTIFY:
                //--------申请结果推送
                //刷新我的家人列表
                ApiHelper.getCareWatchList();
                break;
            // These three codes share one path: they end the binding for the watch currently
            // selected, or only refresh the list when another watch was affected.
            case NotifyCode.DELETED_FROM_PHONEBOOK_NOTIFY://对方结束绑定
            case NotifyCode.ADMIN_UNBIND_NOTIFY://繁忙
            case NotifyCode.RESTORE_FACTORY_SETTING_NOTIFY:// 拒绝通信
                int watcheUserId = data.getWatche_user_id();
                WatchUser watchUser = LitepalHelper.getWatchUser();
                // When the pushed id matches the selected watch, its bind relationship, the stored
                // watch and the data tied to it are cleared before another bound watch is picked.
                if (watchUser != null && watcheUserId == watchUser.getWatchId()) {
                    //删除设备关系
                    LitepalHelper.delBindRelationshipByWatcheUserId(watcheUserId);
                    //清空手表表
                    LitepalHelper.clearWatchUser();

                    //联系人数据删除
                    LitepalHelper.clearDataAfterSwitchWatch();

                    //获取联系人列表
                    ApiHelper.getChatList(null);

                    //切换绑定的用户
                    List<BindRelationship> bindRelationships = LitepalHelper.getBindRelationships();
                    // The first remaining relationship becomes the new selection: with bindings
                    // for users 5 and 8 left, user 5 is fetched; with none left, UnBindEvent is
                    // posted.
                    if (bindRelationships != null && bindRelationships.size() > 0) {
                        ApiHelper.getWatchUserById(bindRelationships.get(0).getWatche_user_id(), null);
                    } else {
                        //无绑定用户
                        postEvent(new UnBindEvent(true, null));
                    }

                } else {
                    ApiHelper.getCareWatchList();
                }
                break;

        }
    }


    static void handleBatteryNotice(MqttServerResponse<Battery> mqttServerResponse) {
        Battery data = mqttServerResponse.getData();
        //被推送手表的用户id
        int userId = data.getWatche_user_id();
        //电池电量
        int bat = data.getBattery();
        WatchUser watchUser = LitepalHelper.getWatchUser();
        // Battery is stored only for the currently selected watch; pushes for other bound watches
        // are logged and dropped.
        if (watchUser != null && watchUser.getWatchId() == userId) {
            LitepalHelper.updateWatchUserBattery(bat);
            LogUtils.i("当前切换的手表用户 (" + userId + ") 电量更新");
            EventBus.getDefault().post(new MqttOfflineOnlineEvent(true, null));
        } else {
            LogUtils.i("绑定的其他手表用户 (" + userId + ") 电量更新");
        }
    }

    private static void postEvent(Object object) {
        EventBus.getDefault().post(object);
    }

}
