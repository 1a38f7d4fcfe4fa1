/*
 * Shows and changes the watch's location mode through three mutually exclusive image toggles, one
 * each for modes 0, 1 and 2. On creation it paints the locally stored mode at once and also asks
 * the server for the current one. Tapping an unselected mode highlights it and sends it to the
 * server. Replies arrive as a LocationModeEvent in onMessageEvent, which redraws from the local
 * store and, for a set request, toasts the outcome.
 */
package com.fenrozo.babywatch2.activity.menu;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fenrozo.babywatch2.R;
import com.fenrozo.babywatch2.api.ApiHelper;
import com.fenrozo.babywatch2.api.module.watch.WatchUser;
import com.fenrozo.babywatch2.base.ScrollerBaseUIActivity;
import com.fenrozo.babywatch2.eventbus.LocationModeEvent;
import com.fenrozo.babywatch2.litepal.LitepalHelper;
import com.fenrozo.babywatch2.utils.BamToast;

public class LocationModeActivity extends ScrollerBaseUIActivity {

    @BindView(R.id.ib_mode_smart)
    ImageView modeSmart;
    @BindView(R.id.ib_mode_manual)
    ImageView modeManual;
    @BindView(R.id.ib_mode_urgent)
    ImageView modeUrgent;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTitleBar.setTitle(getString(R.string.location_mode));
        backListener();
        View root = mInflater.inflate(R.layout.activity_location_mode, null);
        addMainView(root);
        // Binding must come before setData below, which reads the three image fields.
        ButterKnife.bind(this, root);

        // The request runs asynchronously, and the wait dialog stays up until onMessageEvent hides
        // it.
        ApiHelper.getLocationMode(creatWaitDialog(getString(R.string.synchronous_data_ing)));

        setData();
    }

    private void setData() {
        WatchUser watchUser = LitepalHelper.getWatchUser();
        // A stored value outside 0 to 2 leaves all three toggles unselected.
        int location_mode = watchUser.getLocation_mode();
        modeSmart.setSelected(location_mode == 0);
        modeManual.setSelected(location_mode == 1);
        modeUrgent.setSelected(location_mode == 2);
    }

    @OnClick(R.id.ll_mode_smart)
    void modeSmart() {
        setLocationMode(modeSmart);
    }

    @OnClick(R.id.ll_mode_manual)
    void modeManual() {
        setLocationMode(modeManual);
    }

    @OnClick(R.id.ll_mode_urgent)
    void modeUrgent() {
        setLocationMode(modeUrgent);
    }

    /**
     * 设置定位模式
     */
    private void setLocationMode(ImageView imageButton) {
        // Tapping the mode already highlighted sends no request.
        if (imageButton.isSelected()) {
            return;
        }
        modeSmart.setSelected(imageButton == modeSmart);
        modeManual.setSelected(imageButton == modeManual);
        modeUrgent.setSelected(imageButton == modeUrgent);

        // Maps the tapped view to its mode number, e.g. modeManual gives 1, and any view that is
        // neither smart nor manual falls through to 2.
        int locationMode = imageButton == modeSmart ? 0 : imageButton == modeManual ? 1 : 2;
        ApiHelper.setLocationMode(locationMode, creatWaitDialog(getString(R.string.submiting)));
    }

    @Override
    public void onMessageEvent(Object event) {
        if (event instanceof LocationModeEvent) {
            hideWaitDialog();
            // The highlight set in setLocationMode is replaced by whatever mode the stored
            // WatchUser now holds.
            setData();

            LocationModeEvent locationModeEvent = (LocationModeEvent) event;
            // Replies to the initial read show no toast, and only set requests report success or
            // the server's message.
            if (!locationModeEvent.isGetLocationMode()) {
                if (locationModeEvent.isSuccess()) {
                    BamToast.show(R.string.text_success);
                } else {
                    BamToast.show((String) locationModeEvent.getObj());
                }
            }
        }
    }
}
