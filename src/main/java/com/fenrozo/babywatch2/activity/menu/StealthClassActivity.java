/*
 * Lists and edits the watch's class-time quiet periods. The list is read from storage, sorted and
 * shown through ClassAdapter, and onCreate then asks the server for it; the get, add, update and
 * delete replies all arrive in onMessageEvent. A row click or the add icon opens the edit window
 * in place of the list, and editingClass tells saveClass whether to add or update; a row's delete
 * icon calls deleteClass. After a successful delete the list is fetched again; after any other
 * success the window closes and the list is reread from storage.
 */
package com.fenrozo.babywatch2.activity.menu;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.fenrozo.babywatch2.R;
import com.fenrozo.babywatch2.api.ApiHelper;
import com.fenrozo.babywatch2.api.module.watch.ClassInvisible;
import com.fenrozo.babywatch2.base.ScrollerBaseUIActivity;
import com.fenrozo.babywatch2.eventbus.BaseEvent;
import com.fenrozo.babywatch2.eventbus.ClassInvisibleAddEvent;
import com.fenrozo.babywatch2.eventbus.ClassInvisibleDelEvent;
import com.fenrozo.babywatch2.eventbus.ClassInvisibleGetEvent;
import com.fenrozo.babywatch2.eventbus.ClassInvisibleUpdateEvent;
import com.fenrozo.babywatch2.litepal.LitepalHelper;
import com.fenrozo.babywatch2.utils.BamToast;
import com.fenrozo.babywatch2.utils.ComparatorHelper;
import com.fenrozo.babywatch2.utils.WatchPermissionManage;

import java.util.ArrayList;
import java.util.List;

/**
 * 上课隐身: the class periods in which the watch is quiet, each with a start, an end and its
 * weekdays. A row click edits it, its delete icon deletes it; only the admin edits.
 */
public class StealthClassActivity extends ScrollerBaseUIActivity {
    private ListView lvClass;
    private View llEditClassView;
    private View ivAddmore;
    private TimePicker tpStartTime;
    private TimePicker tpEndTime;
    /**
     * Seven day views, Monday first, in the same order as the week string's digits.
     */
    private View[] days;
    /** The period being edited; null while adding one. */
    private ClassInvisible editingClass;
    /**
     * showClasses replaces this list rather than filling it; the adapter reads the field on each
     * call, so it sees the new list.
     */
    private List<ClassInvisible> classInvisibles = new ArrayList<>();
    private ClassAdapter classAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTitleBar.setTitle(getString(R.string.stealth_class));
        backListener();
        View view = mInflater.inflate(R.layout.activity_stealth_class, null);
        addMainView(view);
        lvClass = (ListView) view.findViewById(R.id.lv_class);
        llEditClassView = view.findViewById(R.id.ll_edit_class_view);
        ivAddmore = view.findViewById(R.id.iv_addmore);
        tpStartTime = (TimePicker) view.findViewById(R.id.tp_start_time);
        tpEndTime = (TimePicker) view.findViewById(R.id.tp_end_time);
        tpStartTime.setIs24HourView(true);
        tpEndTime.setIs24HourView(true);
        days = new View[]{view.findViewById(R.id.ib_mon), view.findViewById(R.id.ib_tue), view.findViewById(R.id.ib_wed),
                view.findViewById(R.id.ib_thur), view.findViewById(R.id.ib_fri), view.findViewById(R.id.ib_sat),
                view.findViewById(R.id.ib_sun)};
        // Each day view then toggles its selected state when clicked, and that state becomes its
        // digit in the week string.
        TimeWeekHelper.initDays(days);
        classAdapter = new ClassAdapter();
        lvClass.setAdapter(classAdapter);
        lvClass.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes the sorted list that the adapter shows, so the clicked
                // row's own period is edited.
                showEditView(classInvisibles.get(position));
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
                saveClass();
            }
        });
        showClasses();
        ApiHelper.getClassInvisibles(creatWaitDialog(getString(R.string.synchronous_data_ing)));
    }

    private void showClasses() {
        // Sorting right after reading keeps the positions used by row clicks equal to the order
        // shown.
        classInvisibles = LitepalHelper.findClassInvisibles();
        ComparatorHelper.sortClassInvisible(classInvisibles);
        classAdapter.notifyDataSetChanged();
    }

    private boolean checkAdmin() {
        if (!WatchPermissionManage.isCurWatchAdmin()) {
            BamToast.show(R.string.only_admin_can_set);
            return false;
        }
        return true;
    }

    /** Opens the edit window on the period, or on a new one (08:00-12:00, weekdays) when null. */
    private void showEditView(ClassInvisible classInvisible) {
        // A non-admin is stopped before editingClass or the pickers change.
        if (!checkAdmin()) {
            return;
        }
        // Null marks an add, and saveClass checks it to choose between add and update.
        editingClass = classInvisible;
        TimeWeekHelper.setTime(tpStartTime, classInvisible == null ? "08:00" : classInvisible.getStart_time());
        TimeWeekHelper.setTime(tpEndTime, classInvisible == null ? "12:00" : classInvisible.getEnd_time());
        // The default "1111100" selects Monday to Friday.
        TimeWeekHelper.setWeek(classInvisible == null ? "1111100" : classInvisible.getWeek(), days);
        llEditClassView.setVisibility(View.VISIBLE);
        // The edit window takes the place of the list and the add icon until hideEditView swaps
        // them back.
        lvClass.setVisibility(View.GONE);
        ivAddmore.setVisibility(View.GONE);
    }

    private void hideEditView() {
        llEditClassView.setVisibility(View.GONE);
        lvClass.setVisibility(View.VISIBLE);
        ivAddmore.setVisibility(View.VISIBLE);
    }

    /** Sends the edit window's period; an end not after the start, or no weekday, is refused. */
    private void saveClass() {
        String start = TimeWeekHelper.getTime(tpStartTime);
        String end = TimeWeekHelper.getTime(tpEndTime);
        String week = TimeWeekHelper.getWeek(days);
        // Both times are zero-padded HH:mm, so string order is time order: 08:00 to 12:00 passes,
        // while 12:00 to 08:00 or equal times are refused, which means a period across midnight
        // cannot be saved.
        if (end.compareTo(start) <= 0) {
            BamToast.show(R.string.end_time_must_after_start_time);
        } else if (!week.contains("1")) {
            BamToast.show(R.string.select_at_least_one_day);
        } else if (editingClass == null) {
            // A new period is sent with status 1, while an update keeps the period's server id cid
            // and its current status.
            ApiHelper.addClassInvisible(week, start, end, 1, creatWaitDialog(getString(R.string.submiting)));
        } else {
            ApiHelper.updateClassInvisible(editingClass.getCid(), week, start, end, editingClass.getStatus(),
                    creatWaitDialog(getString(R.string.submiting)));
        }
    }

    private void deleteClass(ClassInvisible classInvisible) {
        if (checkAdmin()) {
            // The request uses the server id cid; the list changes only after the reply.
            ApiHelper.delClassInvisible(classInvisible.getCid(), creatWaitDialog(getString(R.string.deleting)));
        }
    }

    @Override
    public void onMessageEvent(Object event) {
        if (event instanceof ClassInvisibleGetEvent || event instanceof ClassInvisibleAddEvent
                || event instanceof ClassInvisibleUpdateEvent || event instanceof ClassInvisibleDelEvent) {
            // All four replies close the wait dialog, whether they succeeded or not.
            hideWaitDialog();
            BaseEvent baseEvent = (BaseEvent) event;
            if (!baseEvent.isSuccess()) {
                BamToast.show((String) baseEvent.getObj());
            } else if (event instanceof ClassInvisibleDelEvent) {
                // Deleting leaves the stored row, so the list is fetched again.
                ApiHelper.getClassInvisibles(creatWaitDialog(getString(R.string.synchronous_data_ing)));
            } else {
                // A successful get, add or update closes an open edit window, including a fetch
                // that ends while the user is still editing.
                if (llEditClassView.getVisibility() == View.VISIBLE) {
                    hideEditView();
                }
                showClasses();
            }
        }
    }

    /**
     * Rows come straight from classInvisibles, so notifyDataSetChanged after that field is
     * replaced is enough to redraw them.
     */
    private class ClassAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return classInvisibles.size();
        }

        @Override
        public Object getItem(int position) {
            return classInvisibles.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position serves as the id because the rows have no stable id of their own.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row keeps its layout, and all its texts and its listener are set again
            // below.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.item_class_invisible, parent, false);
            }
            final ClassInvisible classInvisible = classInvisibles.get(position);
            ((TextView) convertView.findViewById(R.id.tv_class_time)).setText(
                    getString(R.string.class_time_format, classInvisible.getStart_time(), classInvisible.getEnd_time()));
            ((TextView) convertView.findViewById(R.id.tv_class_week)).setText(TimeWeekHelper.weekText(mBaseActivity, classInvisible.getWeek()));
            // The listener is set again on each bind, so a recycled row deletes the period it
            // shows now and not the one it showed first.
            convertView.findViewById(R.id.iv_delete).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    deleteClass(classInvisible);
                }
            });
            return convertView;
        }
    }
}
