/*
 * Shows the watch's electronic fences in a list, with a switch that turns the fence function on or
 * off. onCreate builds the view, fills the list from the local database and sets the switch from a
 * stored preference. It then asks the server for the flag and for the fence list. Those answers
 * come back as events to onMessageEvent, which refreshes the list or the switch. Home and School
 * placeholder rows are put ahead of the stored fences when no stored fence has that name. Tapping
 * a row or the add button works only while the function is on, and long-pressing a real fence
 * offers to delete it.
 */
package com.fenrozo.babywatch2.activity.home.safezone;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fenrozo.babywatch2.MyApp;
import com.fenrozo.babywatch2.R;
import com.fenrozo.babywatch2.adapter.FenceAdapter;
import com.fenrozo.babywatch2.api.ApiHelper;
import com.fenrozo.babywatch2.api.module.watch.Fence;
import com.fenrozo.babywatch2.base.ScrollerBaseUIActivity;
import com.fenrozo.babywatch2.eventbus.FenceEnableEvent;
import com.fenrozo.babywatch2.eventbus.FenceEvent;
import com.fenrozo.babywatch2.eventbus.FenceFlagEvent;
import com.fenrozo.babywatch2.litepal.LitepalHelper;
import com.fenrozo.babywatch2.utils.BamToast;
import com.fenrozo.babywatch2.view.SwitchButton;

import java.util.ArrayList;
import java.util.List;

public class FenceListActivity extends ScrollerBaseUIActivity {
    /**
     * The key includes the watch user id, so each watch keeps its own enable flag. onCreate
     * computes it again for the watch current when the list opens.
     */
    public static String FENCE_ENABLE_KEY = "FENCE_ENABLE" + LitepalHelper.getWatchUserId();
    @BindView(R.id.lv_fences)
    ListView lvFences;
    @BindView(R.id.tooggle)
    SwitchButton tooggle;
    /**
     * This is the same list object the adapter was given. initData clears and refills it in place,
     * then notifies the adapter.
     */
    private List<Fence> fences = new ArrayList<>();
    private FenceAdapter fenceAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FENCE_ENABLE_KEY = "FENCE_ENABLE" + LitepalHelper.getWatchUserId();
        mTitleBar.setTitle(getString(R.string.electronic_fence));
        backListener();
        View view = mInflater.inflate(R.layout.activity_fence_list, null);
        addMainView(view);
        ButterKnife.bind(this, view);
        initView();
        initData();
        initToggle();
        // No wait dialog is passed here, and the FenceFlagEvent branch of onMessageEvent does not
        // hide one.
        ApiHelper.getFenceFlag(null);
        // The wait dialog is hidden when a FenceEvent reaches onMessageEvent.
        ApiHelper.getFenceList(creatWaitDialog(getString(R.string.synchronous_data_ing)));
    }

    private void initToggle() {
        if (fenceFunIsOpen()) {
            // setCheckedNoEvent keeps the change listener from firing, so restoring the stored
            // state does not send an enable request to the server.
            tooggle.setCheckedNoEvent(true);
        } else {
            tooggle.setCheckedNoEvent(false);
        }
    }

    private boolean fenceFunIsOpen() {
        // Defaults to off when nothing is stored yet for the current watch's key.
        return MyApp.getPreferences().getBoolean(FENCE_ENABLE_KEY, false);
    }

    private void initData() {
        fences.clear();
        List<Fence> allFences = LitepalHelper.getAllFences();
        // Placeholders go first, then the stored fences. For example, stored fences [School, Park]
        // give the list [Home placeholder, School, Park].
        fences.addAll(handlerHomeAndSchool(allFences));
        fences.addAll(allFences);
        fenceAdapter.setFences(fences);
        fenceAdapter.notifyDataSetChanged();
    }

    /**
     * Matches fence names exactly against the localized home and school strings. A placeholder is
     * built with -1 for its numeric fields and a click-to-set hint. The long-press handler
     * recognises it by getDistance() == -1 and shows that hint.
     */
    private List<Fence> handlerHomeAndSchool(List<Fence> fences) {
        List<Fence> resultDatas = new ArrayList<>();
        boolean isContainHome = false;
        boolean isContainSchool = false;
        String homeStr = getString(R.string.home);
        String schoolStr = getString(R.string.school);
        for (Fence fence : fences) {
            if (homeStr.equals(fence.getName())) {
                isContainHome = true;
            }
            if (schoolStr.equals(fence.getName())) {
                isContainSchool = true;
            }
        }
        if (!isContainHome) {
            resultDatas.add(new Fence(homeStr, -1.0, -1.0, -1, getString(R.string.click_set_fence, homeStr)));
        }
        if (!isContainSchool) {
            resultDatas.add(new Fence(schoolStr, -1.0, -1.0, -1, getString(R.string.click_set_fence, schoolStr)));
        }
        return resultDatas;
    }

    private void initView() {
        tooggle.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                // Sends 1 for on and 0 for off. The answer arrives later as a FenceEnableEvent.
                ApiHelper.fenceEnable(isChecked?1:0, creatWaitDialog(getString(R.string.submiting)));
                // The requested state is kept in the selected flag, so that onMessageEvent can
                // save it to preferences once the server confirms.
                tooggle.setSelected(isChecked);
            }
        });
        fenceAdapter = new FenceAdapter(fences, this);
        lvFences.setAdapter(fenceAdapter);
        lvFences.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                Fence fence = (Fence) parent.getAdapter().getItem(position);
                // Placeholder rows have no server fence to delete, so a long press on one only
                // shows its address text.
                if (fence.getDistance() == -1) {
                    BamToast.show(fence.getAddress());
                } else {
                    deleteFence(fence);
                }
                // Returning true consumes the long press, so the item click handler does not also
                // run.
                return true;
            }
        });
        lvFences.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (!fenceFunIsOpen()) {
                    BamToast.show(R.string.fence_function_is_close);
                    return;
                }
                // Placeholder rows open the editor the same way as real fences. This call passes
                // true, while addMore passes a null fence and false.
                EditFenceActivity.enterEditFenceActivity(FenceListActivity.this, (Fence) parent.getAdapter().getItem(position), true);
            }
        });
    }

    private void deleteFence(final Fence fence) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.alert);
        builder.setMessage(getString(R.string.delete_fence_hint, fence.getName()));
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The fence is identified to the server by its fid.
                ApiHelper.deleteFence(fence.getFid(), creatWaitDialog(getString(R.string.deleting)));
            }
        });
        builder.setNegativeButton(R.string.cancel, null);
        builder.show();
    }

    @OnClick(R.id.iv_addmore)
    void addMore() {
        if (!fenceFunIsOpen()) {
            BamToast.show(R.string.fence_function_is_close);
            return;
        }
        // Only stored fences count, not placeholders. With 5 stored fences a sixth is refused.
        if (LitepalHelper.getAllFences().size() >= 5) {
            BamToast.show(R.string.electronic_fence_up_to_5);
        } else {
            EditFenceActivity.enterEditFenceActivity(this, null, false);
        }
    }

    @Override
    public void onMessageEvent(Object event) {
        if (event instanceof FenceEnableEvent) {
            hideWaitDialog();
            FenceEnableEvent fenceEnableEvent = (FenceEnableEvent) event;
            if (!fenceEnableEvent.isSuccess()) {
                // On failure the event carries an error message. initToggle then resets the switch
                // from the stored preference, which undoes the user's toggle without sending
                // another request.
                BamToast.show((String) fenceEnableEvent.getObj());
                initToggle();
            } else {
                // Saves the state the user asked for under the key for the current watch.
                MyApp.getPreferences().edit().putBoolean(FENCE_ENABLE_KEY, tooggle.isSelected()).apply();
            }
        } else if (event instanceof FenceEvent) {
            hideWaitDialog();
            FenceEvent fenceEvent = (FenceEvent) event;
            if (fenceEvent.isSuccess()) {
                // Rebuilds the rows from the local database, including the placeholders again.
                initData();
            } else {
                BamToast.show((String) fenceEvent.getObj());
            }
        } else if (event instanceof FenceFlagEvent) {
            FenceFlagEvent fenceFlagEvent = (FenceFlagEvent) event;
            if (fenceFlagEvent.isSuccess()) {
                // This only copies the stored preference back into the switch, without sending an
                // event.
                initToggle();
            }
        }
    }
}
