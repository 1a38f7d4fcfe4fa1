/*
 * Gives every fragment that extends it a subscription to the default EventBus for its whole life,
 * plus one tracked wait dialog. onCreate stores the host activity and registers, and onDestroy
 * unregisters. The base onMessageEvent takes any object on the main thread and does nothing, so
 * subclasses override it to handle the events they care about. creatWaitDialog fills the single
 * dialog slot that hideWaitDialog later dismisses and clears.
 */
package com.fenrozo.babywatch2.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.blankj.utilcode.util.LogUtils;
import com.fenrozo.babywatch2.view.dialog.DialogHelper;
import com.fenrozo.babywatch2.view.dialog.WaitDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BaseFragment extends Fragment {

    /**
     * Set in onCreate, so it is null before that callback runs.
     */
    protected Activity mActivity;
    protected View view;
    private WaitDialog waitDialog;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        LogUtils.i("MenuFragment onCreate");
        super.onCreate(savedInstanceState);
        mActivity = getActivity();
        // Stays registered until onDestroy, so events also arrive while the fragment is stopped or
        // its view is destroyed.
        EventBus.getDefault().register(this);
    }

    /**
     * Because the parameter type is Object, every event posted to the default bus is delivered
     * here on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(Object obj) {
    }

    @Override
    public void onDestroy() {
        LogUtils.i("MenuFragment onDestroy");
        // The check keeps unregister from running for a fragment the bus does not hold.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    @Override
    public void onAttach(Context context) {
        LogUtils.i("MenuFragment onAttach");
        super.onAttach(context);
    }

    @Override
    public void onDestroyView() {
        LogUtils.i("MenuFragment onDestroyView");
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        LogUtils.i("MenuFragment onDetach");
        super.onDetach();
    }

    /**
     * Overwrites the stored reference, so only the most recently created dialog is reachable by
     * hideWaitDialog.
     */
    public WaitDialog creatWaitDialog(String msg) {
        waitDialog = DialogHelper.getWaitDialog(mActivity, msg);
        waitDialog.setCancelable(true);
        return waitDialog;
    }

    public void hideWaitDialog() {
        // Null check and reset make repeated calls harmless, e.g. when several result events
        // arrive for one request.
        if (waitDialog != null) {
            waitDialog.dismiss();
            waitDialog = null;
        }
    }


    /**
     * 界面跳转
     *
     */
    protected void enterActivity(Class cls) {
        // Uses getActivity() at call time rather than the mActivity captured in onCreate.
        Intent intent = new Intent(getActivity(), cls);
        getActivity().startActivity(intent);
    }
}
