/*
 * Shows the signed-in parent's nickname, avatar, number, admin badge and count of pending
 * approvals on the "me" tab, and opens settings, help and info screens from its rows. initView
 * inflates the tab layout into the view stub and binds views before filling them, so setUserInfo
 * and setSystemMsgCount rely on that binding having run first. Clearing the cache and logging out
 * each wait behind a confirm dialog. onMessageEvent reacts to bus events: a successful LogoutEvent
 * moves to the login screen, posts an unsubscribe for the user's logout topic and stops the MQTT
 * service, while other events refresh the header, baby info or message count, or close the wait
 * dialog opened by the upgrade check.
 */
package com.fenrozo.babywatch2.tab;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.CacheUtils;
import com.fenrozo.babywatch2.R;
import com.fenrozo.babywatch2.activity.WXLoginActivity;
import com.fenrozo.babywatch2.activity.me.AboutusActivity;
import com.fenrozo.babywatch2.activity.me.FAQActivity;
import com.fenrozo.babywatch2.activity.me.SoundVibrationActivity;
import com.fenrozo.babywatch2.activity.me.SystemMsgActivity;
import com.fenrozo.babywatch2.activity.me.UserInfoActivity;
import com.fenrozo.babywatch2.activity.me.feedback.FeedbackActivity;
import com.fenrozo.babywatch2.api.ApiHelper;
import com.fenrozo.babywatch2.api.module.user.User;
import com.fenrozo.babywatch2.base.TabBaseFragment;
import com.fenrozo.babywatch2.eventbus.ApproveListGetEvent;
import com.fenrozo.babywatch2.eventbus.BaseEvent;
import com.fenrozo.babywatch2.eventbus.BindEvent;
import com.fenrozo.babywatch2.eventbus.GetCareListEvent;
import com.fenrozo.babywatch2.eventbus.GetWatchUserEvent;
import com.fenrozo.babywatch2.eventbus.LogoutEvent;
import com.fenrozo.babywatch2.eventbus.UnBindEvent;
import com.fenrozo.babywatch2.eventbus.UnSubscribeEvent;
import com.fenrozo.babywatch2.eventbus.UpdateUserInfoEvent;
import com.fenrozo.babywatch2.eventbus.UpdateWatchUserEvent;
import com.fenrozo.babywatch2.eventbus.VersionUpgradeEvent;
import com.fenrozo.babywatch2.litepal.LitepalHelper;
import com.fenrozo.babywatch2.mqtt.MQTTTopics;
import com.fenrozo.babywatch2.mqtt.MqttService;
import com.fenrozo.babywatch2.utils.BamToast;
import com.fenrozo.babywatch2.utils.DefaultAvatarHelper;
import com.fenrozo.babywatch2.utils.NullNameUtils;
import com.fenrozo.babywatch2.utils.UpdateUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.MessageFormat;

import org.greenrobot.eventbus.EventBus;

public class TabMeFragment extends TabBaseFragment {

    /**
     * Filled by setUserInfo with the phone or the mobile number, chosen by the user's social
     * source.
     */
    @BindView(R.id.tv_appnumber)// 右下角数字
    TextView appNumber;
    @BindView(R.id.tv_thisappnickname)// 昵称
    TextView mNickname;
    @BindView(R.id.iv_parenthead)// 头像
    CircleImageView mParenthead;
    @BindView(R.id.iv_isadmin)// 是否管理员
    ImageView mIsAdmin;
    /**
     * Shows how many approvals are still pending; it is made invisible when that count is zero or
     * less.
     */
    @BindView(R.id.tv_sysmsg_count)// 系统消息
    TextView tvSysmsgCount;

    /**
     * Passes the fragment's root view to initView.
     */
    @Override
    public void fragmentView() {
        initView(getView());
    }

    @Override
    public void errorViewListener() {
        // do nothing
    }

    //init views
    protected void initView(View view) {
        //inflate the tab layout into the view stub
        mViewStub.setLayoutResource(R.layout.layout_me_tabs);
        // The stub has to be inflated before ButterKnife.bind, because the bound ids live in the
        // inflated layout; binding earlier would fail on required views it cannot find.
        mViewStub.inflate();
        titlebar.setTitle(getString(R.string.tab_me));
        // Binds against the fragment's root view, which after inflation contains the stub's
        // content as well as the title bar.
        ButterKnife.bind(this, view);

        //personal info
        setUserInfo();
        //system message count
        setSystemMsgCount();
    }

    /**
     * Redraws the header from LitePal data: the admin badge always, the text and avatar only when
     * a user is stored, so with no user the old texts stay on screen.
     */
    private void setUserInfo() {
        if (LitepalHelper.isCurWatchAdmin()) {
            mIsAdmin.setVisibility(View.VISIBLE);
            // The selected state is kept in step with visibility, so the badge is selected only
            // while it is shown.
            mIsAdmin.setSelected(true);
        } else {
            mIsAdmin.setVisibility(View.GONE);
            mIsAdmin.setSelected(false);
        }


        User user = LitepalHelper.getUser();
        if (user != null) {
            mNickname.setText(NullNameUtils.getPhoneNickName(mContext, user.getNickname()));
            // Reads the name back from the TextView, so a fallback name produced by NullNameUtils
            // also drives the default avatar.
            DefaultAvatarHelper.showDefaultAvatar(mContext, mNickname.getText().toString(), mParenthead,
                    user.getAvatar(), false);
            //show phone number in the right-bottom corner
            String number = String.valueOf(user.getSocial_source() == 1 ? user.getPhone() : user.getMobile());
            // The number chosen above (getPhone when the social source is 1, getMobile for any
            // other value) is inserted into the defalut_number string template.
            appNumber.setText(getString(R.string.defalut_number, number));
        }
    }

    // personal center
    @OnClick(R.id.ll_userinfo)
    void userInfo() {
        enterActivity(UserInfoActivity.class);
    }

    // settings for sound and vibration
    @OnClick(R.id.tv_alert_voice)
    void voiceAlert() {
        enterActivity(SoundVibrationActivity.class);
    }

    // feedback
    @OnClick(R.id.tv_feedback)
    void feedback() {
        enterActivity(FeedbackActivity.class);
    }

    // clear cache
    @OnClick(R.id.tv_clear_cache)
    void clearCache() {
        // Nothing is deleted until the user confirms; the negative button has a null listener, so
        // it only closes the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle(R.string.clear_cache);
        builder.setMessage(R.string.clear_cache_hint);
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Clears the CacheUtils store rooted at the activity's cache directory; its
                // boolean result picks the success or the failure toast.
                boolean isCleared = CacheUtils.getInstance(getActivity().getCacheDir()).clear();
                if (isCleared) {
                    BamToast.show(R.string.clear_success);
                } else {
                    BamToast.show(R.string.clear_fail);
                }
            }
        });
        builder.setNegativeButton(R.string.cancel, null);
        builder.show();
    }

    // frequently asked questions
    @OnClick(R.id.tv_common_problem)
    void commonProblem() {
        enterActivity(FAQActivity.class);
    }

    // system messages
    @OnClick(R.id.tv_system_msg)
    void systemMsg() {
        enterActivity(SystemMsgActivity.class);
    }

    // check version upgrade
    @OnClick(R.id.tv_version_upgrade)
    void versionUpgrade() {
        // The wait dialog created here stays up until onMessageEvent receives a
        // VersionUpgradeEvent and calls hideWaitDialog.
        UpdateUtils.checkUpdate(createWaitDialog(getString(R.string.geting_last_versoin_info)), false);
    }

    // about us
    @OnClick(R.id.tv_about)
    void about() {
        enterActivity(AboutusActivity.class);
    }

    // logout
    @OnClick(R.id.btn_logout)
    void logout() {
        // Logout waits for confirmation; on OK the dialog is dismissed and ApiHelper.logout runs,
        // while leaving the screen happens only in onMessageEvent on a successful LogoutEvent.
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle(R.string.prompt);
        builder.setMessage(R.string.logout_prompt);
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                ApiHelper.logout();
            }
        });
        builder.setNegativeButton(R.string.cancel, null);
        builder.show();
    }

    //系统消息数
    private void setSystemMsgCount() {
        // Shows the raw count, so zero reads "0"; INVISIBLE rather than GONE keeps the badge's
        // layout space.
        int approvesCount = LitepalHelper.getNeedApprovesCount();
        tvSysmsgCount.setText(approvesCount + "");
        tvSysmsgCount.setVisibility(approvesCount > 0 ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Dispatches on the event's runtime type; the first matching branch wins and the rest are
     * skipped, and events of any other type are ignored.
     */
    @Override
    public void onMessageEvent(Object event) {
        if (event instanceof LogoutEvent) {
            LogoutEvent logoutEvent = (LogoutEvent) event;
            if (logoutEvent.isSuccess()) {
                // The login screen is started before the host activity finishes, and getActivity
                // is called three times in this branch, so the fragment has to stay attached
                // throughout.
                enterActivity(WXLoginActivity.class);
                getActivity().finish();

                // MessageFormat fills the placeholders in TOPIC_LOGOUT with the integer user id,
                // formatting it as a number, so in an English locale 12345 becomes "12,345".
                String logoutTopic = MessageFormat.format(MQTTTopics.TOPIC_LOGOUT, LitepalHelper.getUserIdInt());
                // The unsubscribe request is posted on the default EventBus instead of being
                // called directly, and it is posted before the MQTT service is stopped below.
                EventBus.getDefault().post(new UnSubscribeEvent(false, logoutTopic));

                getActivity().stopService(new Intent(getActivity(), MqttService.class));
            } else {
                // On failure the event's payload is cast to String and shown as the toast text.
                BamToast.show((String) logoutEvent.getObj());
            }
        } else if (event instanceof UpdateUserInfoEvent || event instanceof BindEvent || event instanceof GetCareListEvent) {
            // The cast assumes each of these three event types is a BaseEvent; the header is
            // refreshed only when the event reports success.
            BaseEvent baseEvent = (BaseEvent) event;
            if (baseEvent.isSuccess()) {
                setUserInfo();
            }
        } else if (event instanceof GetWatchUserEvent || event instanceof UnBindEvent || event instanceof UpdateWatchUserEvent) {
            // These watch events are not checked for success; baby info and the user header are
            // both refreshed every time.
            setBabyInfo();
            setUserInfo();
        } else if (event instanceof ApproveListGetEvent) {
            // Recounts pending approvals from LitePal after the approve list arrives.
            setSystemMsgCount();
        } else if (event instanceof VersionUpgradeEvent) {
            // Closes the wait dialog opened by versionUpgrade.
            hideWaitDialog();
        }
    }
}
