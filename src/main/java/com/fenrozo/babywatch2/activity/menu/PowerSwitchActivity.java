/*
 * Shows and edits the watch's scheduled boot and shut-down times. onCreate fills the screen from
 * the stored schedule at once, then asks the server for it; onMessageEvent handles the get and
 * update replies and redraws from storage each time. Toggling either switch, or confirming a time
 * in the picker window, goes through submit, which sends both times and both switch states in one
 * call. checkAdmin stops non-admins before any request, and settingBootTime, set when the picker
 * window opens, tells ok which of the two times the picked value replaces.
 */
package com.fenrozo.babywatch2.activity.menu;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fenrozo.babywatch2.R;
import com.fenrozo.babywatch2.api.ApiHelper;
import com.fenrozo.babywatch2.api.module.watch.PowerSwitch;
import com.fenrozo.babywatch2.base.ScrollerBaseUIActivity;
import com.fenrozo.babywatch2.eventbus.BaseEvent;
import com.fenrozo.babywatch2.eventbus.PowerSwitchGetEvent;
import com.fenrozo.babywatch2.eventbus.PowerSwitchUpdateEvent;
import com.fenrozo.babywatch2.litepal.LitepalHelper;
import com.fenrozo.babywatch2.utils.BamToast;
import com.fenrozo.babywatch2.utils.WatchPermissionManage;
import com.fenrozo.babywatch2.view.SwitchButton;

/**
 * 定时开关机: the watch's boot and shut-down times and whether each is on. Only the admin edits.
 */
public class PowerSwitchActivity extends ScrollerBaseUIActivity {
    @BindView(R.id.timer_time_open)
    TextView timer_time_open;//开机时间
    @BindView(R.id.timer_time_close)
    TextView timer_time_close;//关机时间
    @BindView(R.id.tv_title)
    TextView tv_title;//时间设置窗口的标题
    @BindView(R.id.ll_main_set_view)
    LinearLayout llMainSetView;//时间设置窗口
    /**
     * Read by submit as 1 when checked and 0 otherwise; shared by both switches.
     */
    private SwitchButton sbOpenStatus;
    private SwitchButton sbCloseStatus;
    private TimePicker tpTime;
    /**
     * True while the picker window edits the boot time, false for shut-down; set by showSetView
     * and read by ok.
     */
    private boolean settingBootTime;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTitleBar.setTitle(getString(R.string.power_switch));
        backListener();
        View view = mInflater.inflate(R.layout.activity_power_switch, null);
        addMainView(view);
        ButterKnife.bind(this, view);
        sbOpenStatus = (SwitchButton) view.findViewById(R.id.sb_open_status);
        sbCloseStatus = (SwitchButton) view.findViewById(R.id.sb_close_status);
        tpTime = (TimePicker) view.findViewById(R.id.tp_time);
        // The picker shows hours 0-23, which matches the two-digit HH:mm strings it reads and
        // writes.
        tpTime.setIs24HourView(true);
        // One listener serves both switches: an admin's toggle sends both label times with the
        // switches' current states.
        SwitchButton.OnCheckedChangeListener statusListener = new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton switchButton, boolean isChecked) {
                if (checkAdmin()) {
                    submit(timer_time_open.getText().toString(), timer_time_close.getText().toString());
                } else {
                    // For a non-admin the switch is put back to where it was before the tap.
                    switchButton.setCheckedNoEvent(!isChecked);
                }
            }
        };
        sbOpenStatus.setOnCheckedChangeListener(statusListener);
        sbCloseStatus.setOnCheckedChangeListener(statusListener);
        // Stored values appear at once; the server fetch started next redraws them when its reply
        // arrives.
        showPowerSwitch();
        ApiHelper.getPowerswitch(creatWaitDialog(getString(R.string.synchronous_data_ing)));
    }

    /** Shows the stored schedule. */
    private void showPowerSwitch() {
        // With nothing stored the views keep their layout values.
        PowerSwitch powerSwitch = LitepalHelper.getPowerSwitch();
        if (powerSwitch != null) {
            timer_time_open.setText(powerSwitch.getOpen_time());
            timer_time_close.setText(powerSwitch.getClose_time());
            // Status 1 shows the switch on; any other value shows it off.
            sbOpenStatus.setCheckedNoEvent(powerSwitch.getOpen_status() == 1);
            sbCloseStatus.setCheckedNoEvent(powerSwitch.getClose_status() == 1);
        }
    }

    private boolean checkAdmin() {
        if (!WatchPermissionManage.isCurWatchAdmin()) {
            BamToast.show(R.string.only_admin_can_set);
            return false;
        }
        return true;
    }

    /** Sends the times with the switches' states; the same boot and shut-down time is refused. */
    private void submit(String openTime, String closeTime) {
        // Equal times, e.g. both "07:00", are refused and the views are redrawn from storage,
        // which also undoes the switch toggle that led here.
        if (openTime.equals(closeTime)) {
            BamToast.show(R.string.boot_time_equals_shutdown_time);
            showPowerSwitch();
        } else {
            // Both states go as 1 or 0 together with both times, so each request carries the whole
            // schedule.
            ApiHelper.setPowerswitch(openTime, closeTime, sbOpenStatus.isChecked() ? 1 : 0,
                    sbCloseStatus.isChecked() ? 1 : 0, creatWaitDialog(getString(R.string.submiting)));
        }
    }

    private void showSetView(boolean bootTime) {
        if (checkAdmin()) {
            // Only an admin reaches this point, and the flag records which row opened the window.
            settingBootTime = bootTime;
            tv_title.setText(bootTime ? R.string.boot_time : R.string.shutdown_time);
            // The picker starts at that row's label; if the label is not HH:mm, setTime leaves the
            // picker where it was.
            TimeWeekHelper.setTime(tpTime, (bootTime ? timer_time_open : timer_time_close).getText().toString());
            llMainSetView.setVisibility(View.VISIBLE);
        }
    }

    @OnClick(R.id.openLayout_one)
    void watchBootTime() {
        showSetView(true);
    }

    @OnClick(R.id.closeLayout_one)
    void watchShutdownTime() {
        showSetView(false);
    }

    @OnClick(R.id.tv_cancel)
    void cancel() {
        llMainSetView.setVisibility(View.GONE);
    }

    @OnClick(R.id.tv_ok)
    void ok() {
        // The picked time replaces only the edited one, and the other comes from its label:
        // editing boot to 06:30 with shut-down at 22:00 sends ("06:30", "22:00"). The labels
        // change only when the reply redraws from storage.
        llMainSetView.setVisibility(View.GONE);
        String time = TimeWeekHelper.getTime(tpTime);
        submit(settingBootTime ? time : timer_time_open.getText().toString(),
                settingBootTime ? timer_time_close.getText().toString() : time);
    }

    @Override
    public void onMessageEvent(Object event) {
        // A fetch reply and an update reply both close the wait dialog and redraw from storage.
        if (event instanceof PowerSwitchGetEvent || event instanceof PowerSwitchUpdateEvent) {
            hideWaitDialog();
            // A failed update puts back what is stored, which is what the server last sent.
            showPowerSwitch();
            BaseEvent baseEvent = (BaseEvent) event;
            if (!baseEvent.isSuccess()) {
                // On failure the event's object carries the message text that is shown.
                BamToast.show((String) baseEvent.getObj());
            } else if (event instanceof PowerSwitchUpdateEvent) {
                // Only a successful update shows the success toast; a fetch stays silent.
                BamToast.show(R.string.text_success);
            }
        }
    }
}
