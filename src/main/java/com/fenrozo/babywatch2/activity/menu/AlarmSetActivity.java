/*
 * Alarm screen for the current watch. The list shows alarms read from the LitePal store and
 * sorted. While it is open, an edit window replaces the list; it holds a name, a 24-hour time
 * picker, seven weekday buttons and four bells. Opening the window, saving and deleting all
 * require the admin check, and requests go through ApiHelper behind a wait dialog. Each successful
 * AlarmEvent closes the window if it is open and reloads the list from the local store; a failed
 * one toasts the event's message.
 */
package com.fenrozo.babywatch2.activity.menu;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fenrozo.babywatch2.R;
import com.fenrozo.babywatch2.api.ApiHelper;
import com.fenrozo.babywatch2.api.module.watch.Alarm;
import com.fenrozo.babywatch2.base.ScrollerBaseUIActivity;
import com.fenrozo.babywatch2.eventbus.AlarmEvent;
import com.fenrozo.babywatch2.litepal.LitepalHelper;
import com.fenrozo.babywatch2.utils.BamToast;
import com.fenrozo.babywatch2.utils.ComparatorHelper;
import com.fenrozo.babywatch2.utils.WatchPermissionManage;

import java.util.ArrayList;
import java.util.List;

/**
 * 闹钟设置: the watch's alarms, each with a name, a time, its weekdays and a bell. A row click edits
 * it, its delete icon deletes it; only the admin edits.
 */
public class AlarmSetActivity extends ScrollerBaseUIActivity {
    @BindView(R.id.lv_alarmlist)
    ListView lvAlarmlist;
    @BindView(R.id.ll_edit_alarm_view)
    LinearLayout llEditAlarmView;//编辑闹钟窗口
    @BindView(R.id.iv_addmore)
    ImageView ivAddmore;
    @BindView(R.id.iv_bell_defalut)
    ImageView iv_bell_defalut;
    @BindView(R.id.iv_bell_dongdong)
    ImageView iv_bell_dongdong;
    @BindView(R.id.iv_bell_shuipao)
    ImageView iv_bell_shuipao;
    @BindView(R.id.iv_bell_yuying)
    ImageView iv_bell_yuying;
    @BindView(R.id.tv_bell_defalut)
    TextView tv_bell_defalut;
    @BindView(R.id.tv_bell_dongdong)
    TextView tv_bell_dongdong;
    @BindView(R.id.tv_bell_shuipao)
    TextView tv_bell_shuipao;
    @BindView(R.id.tv_bell_yuying)
    TextView tv_bell_yuying;
    @BindView(R.id.ib_mon)
    Button ib_mon;
    @BindView(R.id.ib_tue)
    Button ib_tue;
    @BindView(R.id.ib_wed)
    Button ib_wed;
    @BindView(R.id.ib_thur)
    Button ib_thur;
    @BindView(R.id.ib_fri)
    Button ib_fri;
    @BindView(R.id.ib_sat)
    Button ib_sat;
    @BindView(R.id.ib_sun)
    Button ib_sun;
    @BindView(R.id.et_name)
    EditText et_name;//闹钟名称
    private TimePicker tpAlarmTime;
    /**
     * The weekday buttons, kept in the same order as the week strings passed with them to
     * TimeWeekHelper.
     */
    private Button[] days;
    /** The bell icons, indexed by the bell number sent to the server. */
    private ImageView[] bells;
    private TextView[] bellTexts;
    /**
     * Index of the chosen bell, sent to the server as the alarm's bell number; it changes only
     * through selectBell.
     */
    private int bell;
    /** The alarm being edited; null while adding one. */
    private Alarm editingAlarm;
    /**
     * Replaced rather than cleared on each reload; the adapter reads this field on every call, so
     * it always sees the current list.
     */
    private List<Alarm> alarms = new ArrayList<>();
    private AlarmAdapter alarmAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTitleBar.setTitle(getString(R.string.time_manager));
        backListener();
        View view = mInflater.inflate(R.layout.activity_alarm_set, null);
        addMainView(view);
        ButterKnife.bind(this, view);
        tpAlarmTime = (TimePicker) view.findViewById(R.id.tp_alarm_time);
        tpAlarmTime.setIs24HourView(true);
        // This order must stay Monday to Sunday to match the week strings.
        days = new Button[]{ib_mon, ib_tue, ib_wed, ib_thur, ib_fri, ib_sat, ib_sun};
        TimeWeekHelper.initDays(days);
        bells = new ImageView[]{iv_bell_defalut, iv_bell_dongdong, iv_bell_shuipao, iv_bell_yuying};
        bellTexts = new TextView[]{tv_bell_defalut, tv_bell_dongdong, tv_bell_shuipao, tv_bell_yuying};
        // A bell's icon and its label share one listener; the loop index is copied into a final
        // variable for the anonymous class.
        for (int i = 0; i < bells.length; i++) {
            final int index = i;
            View.OnClickListener selectBell = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectBell(index);
                }
            };
            bells[i].setOnClickListener(selectBell);
            bellTexts[i].setOnClickListener(selectBell);
        }
        alarmAdapter = new AlarmAdapter();
        lvAlarmlist.setAdapter(alarmAdapter);
        lvAlarmlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                showEditView(alarms.get(position));
            }
        });
        ivAddmore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showEditView(null);
            }
        });
        view.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideEditView();
            }
        });
        view.findViewById(R.id.tv_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveAlarm();
            }
        });
        showAlarms();
        // The local list shows at once while the fetch runs behind the wait dialog; onMessageEvent
        // reloads the list when an AlarmEvent succeeds.
        ApiHelper.getAlarms(creatWaitDialog(getString(R.string.synchronous_data_ing)));
    }

    private void showAlarms() {
        // The list is read from the LitePal store, not from the event, so the screen shows
        // whatever that store holds.
        alarms = LitepalHelper.getAllAlarms();
        ComparatorHelper.sortAlarm(alarms);
        alarmAdapter.notifyDataSetChanged();
    }

    private void selectBell(int bell) {
        this.bell = bell;
        // Only the icon at the given index is selected, so selectBell(2) selects the third icon
        // and clears the others; an index outside 0 to 3 selects none.
        for (int i = 0; i < bells.length; i++) {
            bells[i].setSelected(i == bell);
        }
    }

    private boolean checkAdmin() {
        if (!WatchPermissionManage.isCurWatchAdmin()) {
            BamToast.show(R.string.only_admin_can_set);
            return false;
        }
        return true;
    }

    /** Opens the edit window on the alarm, or on a new one (07:00, weekdays, default bell) when null. */
    private void showEditView(Alarm alarm) {
        // Non-admins get a toast, and the window stays closed for both adding and editing.
        if (!checkAdmin()) {
            return;
        }
        editingAlarm = alarm;
        et_name.setText(alarm == null ? "" : alarm.getName());
        TimeWeekHelper.setTime(tpAlarmTime, alarm == null ? "07:00" : alarm.getTime());
        // Seven characters, Monday first, where 1 marks an active day; 1111100 means Monday to
        // Friday.
        TimeWeekHelper.setWeek(alarm == null ? "1111100" : alarm.getWeek(), days);
        // A new alarm starts on bell 0, the default bell.
        selectBell(alarm == null ? 0 : alarm.getBell());
        llEditAlarmView.setVisibility(View.VISIBLE);
        lvAlarmlist.setVisibility(View.GONE);
        ivAddmore.setVisibility(View.GONE);
    }

    private void hideEditView() {
        llEditAlarmView.setVisibility(View.GONE);
        lvAlarmlist.setVisibility(View.VISIBLE);
        ivAddmore.setVisibility(View.VISIBLE);
        // This also hides the keyboard that the name field may have opened.
        hideSoftInputMethod();
    }

    /** Sends the edit window's alarm; an empty name or no weekday is refused. */
    private void saveAlarm() {
        String name = et_name.getText().toString().trim();
        String week = TimeWeekHelper.getWeek(days);
        if (TextUtils.isEmpty(name)) {
            BamToast.show(R.string.alarm_name_cannot_null);
        } else if (!week.contains("1")) {
            BamToast.show(R.string.select_at_least_one_day);
        } else if (editingAlarm == null) {
            // A null editingAlarm means add; this call passes 1 where the update passes the
            // alarm's own status.
            ApiHelper.addAlarmClock(week, TimeWeekHelper.getTime(tpAlarmTime), bell, 1, name,
                    creatWaitDialog(getString(R.string.submiting)));
        } else {
            // The update keeps the alarm's aid and status; only the week, time, bell and name come
            // from the window.
            ApiHelper.updateAlarmClock(editingAlarm.getAid(), week, TimeWeekHelper.getTime(tpAlarmTime), bell,
                    editingAlarm.getStatus(), name, creatWaitDialog(getString(R.string.submiting)));
        }
    }

    private void deleteAlarm(Alarm alarm) {
        // Deleting also needs admin rights. The row is not removed here; it disappears on the
        // reload after a successful AlarmEvent.
        if (checkAdmin()) {
            ApiHelper.delAlarmClock(alarm.getAid(), creatWaitDialog(getString(R.string.deleting)));
        }
    }

    @Override
    public void onMessageEvent(Object event) {
        if (event instanceof AlarmEvent) {
            hideWaitDialog();
            AlarmEvent alarmEvent = (AlarmEvent) event;
            if (alarmEvent.isSuccess()) {
                // Only an open window is closed, so a successful fetch or delete made from the
                // list leaves the list in view.
                if (llEditAlarmView.getVisibility() == View.VISIBLE) {
                    hideEditView();
                }
                showAlarms();
            } else {
                BamToast.show((String) alarmEvent.getObj());
            }
        }
    }

    private class AlarmAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return alarms.size();
        }

        @Override
        public Object getItem(int position) {
            return alarms.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Ids are positions, which change after each reload and sort.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.item_alarm, parent, false);
            }
            final Alarm alarm = alarms.get(position);
            ((TextView) convertView.findViewById(R.id.tv_alarm_time)).setText(alarm.getTime());
            ((TextView) convertView.findViewById(R.id.tv_alarm_name)).setText(alarm.getName());
            // A bell number outside the four known ones shows no bell name, so bellTexts is never
            // indexed out of range; otherwise the name is that bell's label in the edit window.
            String bellName = alarm.getBell() >= 0 && alarm.getBell() < bells.length ? bellTexts[alarm.getBell()].getText().toString() : "";
            ((TextView) convertView.findViewById(R.id.tv_alarm_week)).setText(TimeWeekHelper.weekText(mBaseActivity, alarm.getWeek()) + "  " + bellName);
            // The listener is set on every bind because a recycled row must delete the alarm it
            // shows now, not the one it first showed.
            convertView.findViewById(R.id.iv_delete).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    deleteAlarm(alarm);
                }
            });
            return convertView;
        }
    }
}
