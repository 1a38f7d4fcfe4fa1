/*
 * Gives each home tab a shared shell and lifecycle. onAttach keeps the context, onCreate registers
 * on the bus, onCreateView inflates the title bar, stub and progress view and applies the stored
 * title-bar flag, and onActivityCreated then calls the tab's fragmentView followed by setBabyInfo.
 * Title-bar visibility may be asked for before the view exists, so it is held in a field until
 * then.
 */
package com.fenrozo.babywatch2.base;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.TextView;

import com.fenrozo.babywatch2.R;
import com.fenrozo.babywatch2.api.module.watch.WatchUser;
import com.fenrozo.babywatch2.litepal.LitepalHelper;
import com.fenrozo.babywatch2.utils.DensityUtils;
import com.fenrozo.babywatch2.utils.LongNameShowUtils;
import com.fenrozo.babywatch2.view.TitleBar;
import com.fenrozo.babywatch2.view.dialog.WaitDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Base of the home tabs: a title bar over a ViewStub that the tab fills in fragmentView(), which
 * runs once the view and the activity exist. Listens on the default EventBus from onCreate to
 * onDestroy. Wait dialogs are the host activity's.
 */
public abstract class TabBaseFragment extends Fragment {

    protected Context mContext;
    protected TitleBar titlebar;
    protected ViewStub mViewStub;
    private View progress;
    /**
     * Defaults to shown; showTitleBar may set it before onCreateView, which reads it.
     */
    private boolean showTitleBar = true;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration spans onCreate to onDestroy, not the view's life, so an override of
        // onMessageEvent may run while the views held here belong to a destroyed view.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tab_base, container, false);
        titlebar = (TitleBar) view.findViewById(R.id.base_title_bar);
        mViewStub = (ViewStub) view.findViewById(R.id.base_view_stub);
        progress = view.findViewById(R.id.base_progress);
        titlebar.setVisibility(showTitleBar ? View.VISIBLE : View.GONE);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        fragmentView();
        setBabyInfo();
    }

    @Override
    public void onDestroy() {
        // Checked first so onDestroy still runs cleanly when this object is no longer registered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    public abstract void fragmentView();

    public abstract void errorViewListener();

    /**
     * Posted events of any type reach overrides on the main thread, so each override must test the
     * event's class itself.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(Object event) {
    }

    /**
     * Package-private for FragmentOper; before onCreateView titlebar is null, so only the flag is
     * stored.
     */
    void showTitleBar(boolean show) {
        showTitleBar = show;
        if (titlebar != null) {
            titlebar.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Shows the current watch's name on the left of the title bar, or nothing without a watch.
     */
    public void setBabyInfo() {
        // A call before onCreateView, when titlebar is still null, does nothing.
        if (titlebar == null) {
            return;
        }
        WatchUser watchUser = LitepalHelper.getWatchUser();
        if (watchUser == null) {
            titlebar.setLeftViewVisibility(View.GONE);
            return;
        }
        // A fresh TextView on each call, so calling this again after the current watch changes
        // shows the new name.
        TextView name = new TextView(mContext);
        name.setGravity(Gravity.CENTER);
        name.setTextColor(getResources().getColor(R.color.white));
        name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        int padding = DensityUtils.dp2px(mContext, 12);
        name.setPadding(padding, 0, padding, 0);
        name.setText(LongNameShowUtils.showName(mContext, watchUser.getNickname()));
        titlebar.setLeftLayoutListener(name, null);
    }

    public void hideProgress() {
        // progress is set only in onCreateView, so this must not be called before the view exists.
        progress.setVisibility(View.GONE);
    }

    public WaitDialog createWaitDialog(String msg) {
        // The host must be a BaseUIActivity and attached; getActivity() is null once the fragment
        // is detached, and this call does not check for it.
        return ((BaseUIActivity) getActivity()).creatWaitDialog(msg);
    }

    public void hideWaitDialog() {
        BaseUIActivity activity = (BaseUIActivity) getActivity();
        // Unlike createWaitDialog, a detached fragment makes this a no-op.
        if (activity != null) {
            activity.hideWaitDialog();
        }
    }

    protected void enterActivity(Class cls) {
        ((BaseUIActivity) getActivity()).enterActivity(cls);
    }
}
