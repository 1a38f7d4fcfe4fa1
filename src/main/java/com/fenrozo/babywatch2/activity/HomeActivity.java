/*
 * Sets up the home screen. On creation it shows the fragments' title bars, fetches either the
 * bound watch's user card or the pending approvals, sends social-login users without a phone to
 * the user-info page, and starts the MQTT and remote services. After that it reacts to bus events:
 * an approval request opens a blocking agree-or-refuse dialog, a notice shows an alert, and a
 * successful bind refreshes the cared-watch list. Back moves the task to the background instead of
 * closing it.
 */
package com.fenrozo.babywatch2.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;

import com.blankj.utilcode.util.LogUtils;
import com.fenrozo.babywatch2.R;
import com.fenrozo.babywatch2.activity.me.UserInfoActivity;
import com.fenrozo.babywatch2.api.ApiHelper;
import com.fenrozo.babywatch2.api.module.mqtt.Approve;
import com.fenrozo.babywatch2.api.module.mqtt.MqttServerResponse;
import com.fenrozo.babywatch2.api.module.user.User;
import com.fenrozo.babywatch2.api.module.watch.BindRelationship;
import com.fenrozo.babywatch2.api.module.watch.WatchUser;
import com.fenrozo.babywatch2.base.FragmentOper;
import com.fenrozo.babywatch2.base.HomeBaseUiActivity;
import com.fenrozo.babywatch2.eventbus.BindEvent;
import com.fenrozo.babywatch2.eventbus.MqttApproveEvent;
import com.fenrozo.babywatch2.eventbus.MqttNoticeEvent;
import com.fenrozo.babywatch2.litepal.LitepalHelper;
import com.fenrozo.babywatch2.mqtt.MqttService;
import com.fenrozo.babywatch2.mqtt.RemoteService;
import com.fenrozo.babywatch2.utils.AlertDialogHelper;

public class HomeActivity extends HomeBaseUiActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Turns on the title bar for each fragment entry that the base class holds in
        // mSparseArray.
        for (int i = 0; i < mSparseArray.size(); i++) {
            FragmentOper fragmentOper = mSparseArray.get(i);
            fragmentOper.showTitleBar(true);
        }
        startNetListenerService();
        getWatchUser();
        setUserPhone();
        startMqttService();
    }

    private void setUserPhone() {
        User user = LitepalHelper.getUser();
        // Only a stored user whose social source is 1 and who has no phone is sent to
        // UserInfoActivity; a null user skips this.
        if (user!=null&&user.getSocial_source() == 1&&TextUtils.isEmpty(user.getPhone())){
            enterActivity(UserInfoActivity.class);
        }
    }

    private void startMqttService() {
        User user = LitepalHelper.getUser();
        if (user != null) {//如果没有登录，不开启服务
            startService(new Intent(this, MqttService.class));
            startService(new Intent(this, RemoteService.class));
            // Each start also asks the server for the cared-watch list.
            ApiHelper.getCareWatchList();
        }
    }

    private void getWatchUser() {
        // A stored relationship is required before anything is fetched; without one this method
        // does nothing.
        BindRelationship bindRelationshipAvailable = LitepalHelper.hasBindRelationshipAvailable();
        LogUtils.i("bindRelationshipAvailable = "+bindRelationshipAvailable);
        if (bindRelationshipAvailable != null) {
            WatchUser watchUser = LitepalHelper.getWatchUser();
            if (watchUser == null) {//没有儿童名片
                ApiHelper.getWatchUserById(bindRelationshipAvailable.getWatche_user_id(), null);
            } else {
                // With a card already stored, only the approval list is requested.
                ApiHelper.getApproveList(null);//通过接口方式获取是否需要批准的申请
            }
        }
    }

    private void startNetListenerService() {
    }

    private void showApproveDialog(MqttServerResponse<Approve> mqttServerResponse) {
        Approve approve = mqttServerResponse.getData();
        final User user = approve.getUser();
        final BindRelationship care = approve.getCare();
        String nickname = user.getNickname();
        String mobile = user.getMobile();
        String phone = user.getPhone();
        String care_nickname = care.getCare_nickname();
        String care_mobile = care.getCare_mobile();
        // Both tags start from the nicknames, so if every fallback is empty they keep that empty
        // or null value.
        String userTag = nickname;
        String watchTag = care_nickname;

        // The fallback order is nickname, then mobile, then phone; for example, an empty nickname
        // with a mobile set shows the mobile.
        if (!TextUtils.isEmpty(nickname)){
            userTag = nickname;
        }else if (!TextUtils.isEmpty(mobile)){
            userTag = mobile;
        }else if (!TextUtils.isEmpty(phone)){
            userTag = phone;
        }
        if (!TextUtils.isEmpty(care_nickname)){
            watchTag = care_nickname;
        }else if (!TextUtils.isEmpty(care_mobile)){
            watchTag = care_mobile;
        }
        String message = getString(R.string.watch_bind_approve_hint, userTag, user.getId(), watchTag, care.getWatche_user_id());
        AlertDialog.Builder builder = new AlertDialog.Builder(mBaseActivity);
        builder.setTitle(R.string.watch_bind_approve);
        builder.setMessage(message);
        builder.setPositiveButton(R.string.agree, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Agree sends status 1 for this care record's id; refuse below sends -1.
                ApiHelper.bindApprove(care.getId(), 1);
            }
        });
        builder.setNegativeButton(R.string.refuse, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ApiHelper.bindApprove(care.getId(), -1);
            }
        });
        // The dialog can't be dismissed by back or by tapping outside it, so one of the two
        // buttons must be pressed.
        builder.setCancelable(false);
        builder.show();
    }

    @Override
    public void onBackPressed() {
        // Moving the task back keeps this activity alive instead of finishing it.
        moveTaskToBack(true);
    }

    @Override
    public void onMessageEvent(Object event) {
        // The base class handles the event first, then this class handles its own cases.
        super.onMessageEvent(event);
        if (event instanceof MqttApproveEvent) {
            MqttApproveEvent e = (MqttApproveEvent) event;
            if (e.isSuccess()) {
                // The cast is unchecked and assumes that a successful approve event carries an
                // Approve response.
                @SuppressWarnings("unchecked")
                        MqttServerResponse<Approve> obj = (MqttServerResponse<Approve>) e.getObj();
                showApproveDialog(obj);
            }
        } else if (event instanceof MqttNoticeEvent) {
            MqttNoticeEvent e = (MqttNoticeEvent) event;
            // The notice's object must be a String; it is shown as the alert text.
            AlertDialogHelper.getInstance().showAlertInfo(mBaseActivity, (String) e.getObj(), false);
        } else if (event instanceof BindEvent) {
            BindEvent e = (BindEvent) event;
            if (e.isSuccess()) {
                // A successful bind reloads the cared-watch list, the same call that
                // startMqttService makes.
                ApiHelper.getCareWatchList();
            }
        }
    }
}
