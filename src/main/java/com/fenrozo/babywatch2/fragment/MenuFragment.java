/*
 * Drives the menu screen for the currently selected watch, backed by the local LitepalHelper store
 * and ApiHelper requests. initData builds a horizontal list of approved bound watches and the
 * baby-info "not complete" hint, and tapping another watch requests that watch's user. Buttons
 * either open settings activities through enterActivity or confirm and send a command, passing a
 * wait dialog to the request. Results come back as EventBus events in onMessageEvent, which hides
 * the dialog, shows a toast and usually rebuilds the list. isWatchSwitching links a switch request
 * to the next user or care-list event.
 */
package com.fenrozo.babywatch2.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.LogUtils;
import com.fenrozo.babywatch2.MyApp;
import com.fenrozo.babywatch2.R;
import com.fenrozo.babywatch2.activity.QrCodeDialogActivity;
import com.fenrozo.babywatch2.activity.menu.AlarmSetActivity;
import com.fenrozo.babywatch2.activity.menu.BabyInfoActivity;
import com.fenrozo.babywatch2.activity.menu.ContactActivity;
import com.fenrozo.babywatch2.activity.menu.LocationModeActivity;
import com.fenrozo.babywatch2.activity.menu.PowerSwitchActivity;
import com.fenrozo.babywatch2.activity.menu.QrCodeActivity;
import com.fenrozo.babywatch2.activity.menu.StealthClassActivity;
import com.fenrozo.babywatch2.adapter.HomePopAdapter;
import com.fenrozo.babywatch2.api.ApiHelper;
import com.fenrozo.babywatch2.api.module.watch.BindRelationship;
import com.fenrozo.babywatch2.api.module.watch.WatchUser;
import com.fenrozo.babywatch2.eventbus.BaseEvent;
import com.fenrozo.babywatch2.eventbus.ClassInvisibleAddEvent;
import com.fenrozo.babywatch2.eventbus.ClassInvisibleUpdateEvent;
import com.fenrozo.babywatch2.eventbus.GetCareListEvent;
import com.fenrozo.babywatch2.eventbus.GetWatchUserEvent;
import com.fenrozo.babywatch2.eventbus.PowerSwitchGetEvent;
import com.fenrozo.babywatch2.eventbus.PowerSwitchUpdateEvent;
import com.fenrozo.babywatch2.eventbus.ReLayoutWatchListEvent;
import com.fenrozo.babywatch2.eventbus.SyncDataEvent;
import com.fenrozo.babywatch2.eventbus.UnBindEvent;
import com.fenrozo.babywatch2.eventbus.UpdateWatchUserEvent;
import com.fenrozo.babywatch2.eventbus.WatchCommandEvent;
import com.fenrozo.babywatch2.litepal.LitepalHelper;
import com.fenrozo.babywatch2.utils.AlertDialogHelper;
import com.fenrozo.babywatch2.utils.BamToast;
import com.fenrozo.babywatch2.utils.MyTextUtils;
import com.fenrozo.babywatch2.utils.WatchPermissionManage;
import com.fenrozo.babywatch2.view.MenuItemView;
import com.fenrozo.babywatch2.view.horizontallistview.HorizontalListView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MenuFragment extends BaseFragment {

    /**
     * Created on the first initData call and reused after that, with new data pushed into it.
     */
    private HomePopAdapter mViewAdapter;
    @BindView(R.id.account_list)
    HorizontalListView mListView;
    @BindView(R.id.miv_class)
    MenuItemView mivClass;
    @BindView(R.id.miv_power)
    MenuItemView mivPower;
    @BindView(R.id.miv_baby_info)
    MenuItemView mivBabyInfo;
    /**
     * Set when another watch is picked; the first user or care-list event after that clears it and
     * wipes the per-watch cached data, unless the switch itself failed.
     */
    private boolean isWatchSwitching = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        LogUtils.i("MenuFragment onCreateView");
        // Because no parent is passed, layout_* attributes on the root of menu_layout are not
        // applied.
        view = inflater.inflate(R.layout.menu_layout, null);
        // Must run before onActivityCreated, which reads the bound mListView.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        LogUtils.i("MenuFragment onActivityCreated");
        mListView.setOnItemClickListener(new WatchUserItemClickListener());
        // The first build sorts the current watch to the front of the list.
        initData(true, true);
    }

    @Override
    public void onStop() {
        super.onStop();
        // This fragment is still registered until onDestroy, so it receives its own event and
        // re-runs initData(true, true) with sorting.
        EventBus.getDefault().post(new ReLayoutWatchListEvent());
    }

    @Override
    protected void enterActivity(Class cls) {
        super.enterActivity(cls);
        // Every menu button that opens a screen goes through this override, so the flag is set for
        // each of them.
        MyApp.setJumpToMyPage(true);
    }

    @OnClick(R.id.ll_add_count)
    void addAccount() {
        // The limit counts every stored relationship, including ones excludeNoApprove hides from
        // the list. For example, 8 approved plus 2 pending already reaches 10 and blocks adding.
        if (LitepalHelper.getBindRelationships().size() >= 10){
            BamToast.show(R.string.can_bind_watches_up_to_10);
        }else {
            enterActivity(QrCodeActivity.class);
        }
    }

    @OnClick(R.id.unbind_with)
    void unbindMeWithWatch() {
        // Looks up the relationship of the watch currently selected in the local store.
        BindRelationship bindRelationship = LitepalHelper.getBindRelationshipByWatchUserId(LitepalHelper.getWatchUserId());
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        builder.setTitle(R.string.alert);
        CharSequence message = getString(R.string.unbind_with_cur_watch);
        // Role 1 gets the admin message with a watch tag; any other role gets the generic message.
        // For watch id 5, a nickname "Tom" gives "Tom(5)", an empty nickname with a mobile gives
        // "mobile(5)", and both empty give "(5)".
        if (bindRelationship.getRole() == 1){
            WatchUser watchUser = LitepalHelper.getWatchUser();
            String nickname = watchUser.getNickname();
            String mobile = watchUser.getMobile();
            int watchId = watchUser.getWatchId();
            StringBuilder tag = new StringBuilder();
            if (TextUtils.isEmpty(nickname)){
                if (TextUtils.isEmpty(mobile)){
                    tag.append("(").append(watchId).append(")");
                }else {
                    tag.append(mobile).append("(").append(watchId).append(")");
                }
            }else {
                tag.append(nickname).append("(").append(watchId).append(")");
            }
            message = getString(R.string.admin_unbind_with_cur_watch,tag.toString());
        }
        builder.setMessage(message);
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // The dialog is created only on confirmation; the UnBindEvent branch of
                // onMessageEvent hides it.
                ApiHelper.unbindWatch(creatWaitDialog(getString(R.string.submiting)));
            }
        });
        builder.setNegativeButton(R.string.cancel, null);
        builder.show();
    }

    @OnClick(R.id.show_qrcode)
    void showQrCodeDialog() {
        enterActivity(QrCodeDialogActivity.class);
    }

    @OnClick(R.id.miv_baby_info)
    void babyInfo() {
        enterActivity(BabyInfoActivity.class);
    }

    @OnClick(R.id.miv_contact)
    void contacts() {
        enterActivity(ContactActivity.class);
    }

    @OnClick(R.id.miv_class)
    void stealth() {
        enterActivity(StealthClassActivity.class);
    }

    @OnClick(R.id.miv_power)
    void powerSwitch() {
        enterActivity(PowerSwitchActivity.class);
    }

    @OnClick(R.id.miv_location_mode)
    void locationMode() {
        enterActivity(LocationModeActivity.class);
    }

    @OnClick(R.id.ma_remote_close)
    void remoteCloseWatch() {
        // Only an admin of the current watch reaches the confirmation; otherwise this method does
        // nothing further.
        if (WatchPermissionManage.isCurWatchAdmin()) {
            AlertDialogHelper.getInstance().processWatch(mActivity, R.string.close_watch_hint, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    ApiHelper.remoteShutdown(creatWaitDialog(getString(R.string.shutdowning)));
                }
            });
        }
    }

    @OnClick(R.id.time_manager)
    void timeManager() {
        enterActivity(AlarmSetActivity.class);
    }

    @OnClick(R.id.phone_query)
    void phoneQuery() {
        // Same admin gate as remote shutdown.
        if (WatchPermissionManage.isCurWatchAdmin()) {
            AlertDialogHelper.getInstance().processWatch(mActivity, R.string.phone_query_hint, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    ApiHelper.queryFee(creatWaitDialog(getString(R.string.querying)));
                }
            });
        }
    }

    @OnClick(R.id.find_watch)
    void findWatch() {
        // No admin check here, so any bound user can trigger it.
        AlertDialogHelper.getInstance().processWatch(mActivity, R.string.find_watch_hint, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ApiHelper.findWatch(creatWaitDialog(getString(R.string.finding)));
            }
        });
    }

    @OnClick(R.id.set_watch_volume)
    void setWatchVolume() {
        // The volume dialog is built only when checkWatchOnlineState returns true.
        if (AlertDialogHelper.getInstance().checkWatchOnlineState(mActivity)) {
            final WatchUser watchUser = LitepalHelper.getWatchUser();
            AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
            builder.setTitle(R.string.watchset_adjustwatchvolume);
            View view = LayoutInflater.from(mActivity).inflate(R.layout.layout_adjustvolume_dialog, null);
            builder.setView(view);
            final SeekBar sbVolume = (SeekBar) view.findViewById(R.id.volume);
            final TextView tv_volume = (TextView) view.findViewById(R.id.tv_volume);
            // The bar starts at the stored volume. The label shows the silent text at 0, the max
            // text when the value equals the bar's max, and the number otherwise.
            int volume = watchUser.getVolume();
            sbVolume.setProgress(volume);
            tv_volume.setText(volume == 0 ? getString(R.string.watchset_silent)
                    : volume == sbVolume.getMax() ? getString(R.string.watchset_maxvolume)
                    : "" + volume);
            // The tag carries the chosen int to the OK handler and is kept in step by
            // onProgressChanged.
            tv_volume.setTag(volume);
            sbVolume.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    LogUtils.i("onStopTrackingTouch");
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                    LogUtils.i("onStartTrackingTouch");
                }

                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    LogUtils.i("onProgressChanged" + progress);
                    tv_volume.setText(progress == 0 ? getString(R.string.watchset_silent)
                            : progress == sbVolume.getMax() ? getString(R.string.watchset_maxvolume)
                            : "" + progress);
                    tv_volume.setTag(progress);
                }
            });
            builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    int volume = (int) tv_volume.getTag();
                    // An unchanged value reports success without a request, so only a different
                    // volume calls setWatchVolume.
                    if (volume == watchUser.getVolume()) {
                        BamToast.show(R.string.adjust_success);
                    } else {
                        ApiHelper.setWatchVolume(volume,creatWaitDialog(getString(R.string.submiting)));
                    }
                }
            });
            builder.setNegativeButton(R.string.cancel, null);
            builder.show();
        }
    }

    @OnClick(R.id.synchronous_data)
    void synchronousData() {
        // Starts without confirmation; the SyncDataEvent branch hides the dialog and reports the
        // result.
        ApiHelper.dataSync(creatWaitDialog(getString(R.string.synchronous_data_ing)));
    }

    @OnClick(R.id.restore_watch)
    void restoreWatch() {
        AlertDialogHelper.getInstance().processWatch(mActivity, R.string.restore_watch_hint, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // A successful restore comes back as a WatchCommandEvent, whose handler then
                // starts an unbind.
                ApiHelper.restore(creatWaitDialog(getString(R.string.submiting)));
            }
        });
    }


    private class WatchUserItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            switchWatch(view);
        }
    }


    /**
     * invalidate is passed through to the adapter, and sort moves the current watch to the front.
     * If the store returns null, nothing is updated, including the baby-info hint.
     */
    private void initData(boolean invalidate, boolean sort) {
        List<BindRelationship> bindRelationships = LitepalHelper.getBindRelationships();
        LogUtils.i("initData-invalidate = " + invalidate + ",sort = " + sort);
        if (bindRelationships != null) {
            bindRelationships = excludeNoApprove(bindRelationships);
            // Filtering happens before the size check, so sorting needs at least two approved
            // watches.
            if (bindRelationships.size() >= 2) {
                if (sort) {
                    bindRelationships = sortWatch(bindRelationships);
                }
            }
            if (mViewAdapter != null) {
                mViewAdapter.updateWatchInfo(bindRelationships, invalidate);
            } else {
                mViewAdapter = new HomePopAdapter(mActivity, bindRelationships);
                mListView.setAdapter(mViewAdapter);
            }
            WatchUser curWatchUser = LitepalHelper.getWatchUser();
            LogUtils.i("curWatchUser = " + curWatchUser);
            if (curWatchUser != null) {
                String nickName = curWatchUser.getName();
                int age = curWatchUser.getAge();
                int weight = (int) curWatchUser.getWeight();
                int height = (int) curWatchUser.getHeight();
                String number = curWatchUser.getMobile();
                // The info counts as incomplete only when the name is empty, age, weight and
                // height are all 0, and mobile is null. Weight and height are truncated first, so
                // a stored weight of 0.5 counts as 0.
                boolean noComplete = !MyTextUtils.isEmpty(nickName) || age != 0 || weight != 0 || height != 0 || number != null ? false : true;
                // An empty extension text clears the hint, and the not_complete string shows it.
                mivBabyInfo.setMenuExt(!noComplete ? "" : getString(R.string.not_complete));
                refreshNoSetState();
            }

        }
    }

    /**
     * Each relationship matching the current watch is inserted at index 0, and the rest keep their
     * order. For example, [A, B, C] with C current gives [C, A, B]; if two entries match, the
     * later one ends up first.
     */
    private List<BindRelationship> sortWatch(List<BindRelationship> bindRelationships) {
        List<BindRelationship> newBindRelationships = new ArrayList<>();
        for (BindRelationship bindRelationship : bindRelationships) {
            if (bindRelationship.getWatche_user_id() == LitepalHelper.getWatchUserId()) {
                newBindRelationships.add(0, bindRelationship);
            } else {
                newBindRelationships.add(bindRelationship);
            }
        }
        return newBindRelationships;
    }

    private void refreshNoSetState() {
    }
    /**
     * Keeps only status 1 entries in their original order; an empty input gives an empty list.
     */
    private List<BindRelationship> excludeNoApprove(List<BindRelationship> bindRelationships) {
        List<BindRelationship> newBindRelationships = new ArrayList<>();
        for (BindRelationship bindRelationship : bindRelationships) {
            if (bindRelationship.getStatus() == 1) {
                newBindRelationships.add(bindRelationship);
            }
        }
        return newBindRelationships;
    }

    private void switchWatch(View view) {
        // Reads the BindRelationship stored as the tag of the row's head-icon view.
        View accountHeadIcon = view.findViewById(R.id.more_account_headicon);
        BindRelationship bindRelationship = (BindRelationship) accountHeadIcon.getTag();
        // Tapping the watch that is already current does nothing. Otherwise the flag is set before
        // the request, so the result event knows it answers a switch.
        if (bindRelationship.getWatche_user_id() != LitepalHelper.getWatchUserId()) {
            isWatchSwitching = true;
            ApiHelper.getWatchUserById(bindRelationship.getWatche_user_id(),creatWaitDialog(mActivity.getString(R.string.switching)));
        }

    }

    @Override
    public void onMessageEvent(Object obj) {
        if (obj instanceof UnBindEvent) {
            // Every branch that answers a request started with a wait dialog hides it first.
            hideWaitDialog();
            UnBindEvent unBindEvent = (UnBindEvent) obj;
            if (unBindEvent.isSuccess()) {
                BamToast.show(R.string.unbind_success);
                // Rebuilds without sorting and without invalidating, so the list keeps its current
                // order.
                initData(false, false);
            } else {
                BamToast.show((String) unBindEvent.getObj());
            }
        } else if (obj instanceof UpdateWatchUserEvent) {
            // In this branch the cached per-watch data is cleared whether or not the event reports
            // success.
            if (isWatchSwitching){
                isWatchSwitching = false;
                LitepalHelper.clearDataAfterSwitchWatch();
            }
            hideWaitDialog();
            BaseEvent event = (BaseEvent) obj;
            if (event.isSuccess()) {
                initData(false, false);
            } else {
                BamToast.show((String) event.getObj());
            }
        } else if (obj instanceof GetWatchUserEvent) {
            BaseEvent event = (BaseEvent) obj;
            if (isWatchSwitching){
                isWatchSwitching = false;
                // A failed switch stays on the old watch, so its data is kept.
                if (event.isSuccess()) LitepalHelper.clearDataAfterSwitchWatch();
            }
            hideWaitDialog();
            if (event.isSuccess()) {
                initData(false, false);
            } else {
                BamToast.show((String) event.getObj());
            }
        } else if (obj instanceof GetCareListEvent) {
            // Same rule as the user-update branch: a pending switch clears cached data regardless
            // of the outcome.
            if (isWatchSwitching){
                isWatchSwitching = false;
                LitepalHelper.clearDataAfterSwitchWatch();
            }
            hideWaitDialog();
            BaseEvent event = (BaseEvent) obj;
            if (event.isSuccess()) {
                initData(false, false);
            } else {
                BamToast.show((String) event.getObj());
            }
        } else if (obj instanceof WatchCommandEvent) {
            hideWaitDialog();
            WatchCommandEvent event = (WatchCommandEvent) obj;
            if (event.isSuccess()) {
                // A payload of -2 (restore) also starts an unbind with a fresh wait dialog; the
                // other commands carry none. The success toast still shows.
                if (Integer.valueOf(-2).equals(event.getObj())){
                    ApiHelper.unbindWatch(creatWaitDialog(getString(R.string.submiting)));
                }
                BamToast.show(R.string.text_success);
            } else {
                BamToast.show((String) event.getObj());
            }
        } else if (obj instanceof PowerSwitchGetEvent
                || obj instanceof PowerSwitchUpdateEvent
                || obj instanceof ClassInvisibleAddEvent
                || obj instanceof ClassInvisibleUpdateEvent
                ) {
            refreshNoSetState();
        }else if (obj instanceof SyncDataEvent){
            hideWaitDialog();
            SyncDataEvent event = (SyncDataEvent) obj;
            if (event.isSuccess()) {
                BamToast.show(R.string.synchronous_success);
            } else {
                BamToast.show((String) event.getObj());
            }
        }else if (obj instanceof ReLayoutWatchListEvent){
            // Handles the event this fragment posts in onStop, with a full rebuild that re-sorts
            // the current watch to the front.
            initData(true, true);
        }
    }

}
