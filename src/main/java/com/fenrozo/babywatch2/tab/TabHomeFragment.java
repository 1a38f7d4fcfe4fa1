/*
 * Drives the home tab. It inflates the map layout into the base fragment's stub, then shows one of
 * three panels depending on the locally stored bind relationships. When a usable watch is bound it
 * also adds a menu button and a two-step spotlight guide, and that button opens a popup of watch
 * actions. Popup items are wired through ButterKnife to the annotated methods below, and each one
 * dismisses the popup before acting. Results arrive later through onMessageEvent, which redraws
 * the bind panels on successful bind or watch-user events and reports command, location and
 * version-check outcomes. The isVisibleToUser flag and MyApp's jump-to-page flag together decide
 * when resuming asks the watch for its live position.
 */
package com.fenrozo.babywatch2.tab;

import android.Manifest;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.amap.api.maps.model.LatLng;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.fenrozo.babywatch2.MyApp;
import com.fenrozo.babywatch2.R;
import com.fenrozo.babywatch2.activity.home.historytrace.HistoryTrackActivity;
import com.fenrozo.babywatch2.activity.home.navi.SimpleNaviRouteActivity;
import com.fenrozo.babywatch2.activity.home.safezone.FenceListActivity;
import com.fenrozo.babywatch2.activity.me.UserInfoActivity;
import com.fenrozo.babywatch2.activity.menu.BabyInfoActivity;
import com.fenrozo.babywatch2.activity.menu.QrCodeActivity;
import com.fenrozo.babywatch2.api.ApiHelper;
import com.fenrozo.babywatch2.api.module.config.AppConfig;
import com.fenrozo.babywatch2.api.module.user.User;
import com.fenrozo.babywatch2.api.module.watch.BindRelationship;
import com.fenrozo.babywatch2.api.module.watch.WatchUser;
import com.fenrozo.babywatch2.base.TabBaseFragment;
import com.fenrozo.babywatch2.eventbus.BaseEvent;
import com.fenrozo.babywatch2.eventbus.BindEvent;
import com.fenrozo.babywatch2.eventbus.GetCareListEvent;
import com.fenrozo.babywatch2.eventbus.GetWatchUserEvent;
import com.fenrozo.babywatch2.eventbus.MqttLocationEvent;
import com.fenrozo.babywatch2.eventbus.MyLocationEvent;
import com.fenrozo.babywatch2.eventbus.UnBindEvent;
import com.fenrozo.babywatch2.eventbus.UpdateWatchUserEvent;
import com.fenrozo.babywatch2.eventbus.VersionUpgradeEvent;
import com.fenrozo.babywatch2.eventbus.WatchCommandEvent;
import com.fenrozo.babywatch2.litepal.LitepalHelper;
import com.fenrozo.babywatch2.utils.AlertDialogHelper;
import com.fenrozo.babywatch2.utils.BamToast;
import com.fenrozo.babywatch2.utils.DensityUtils;
import com.fenrozo.babywatch2.utils.LoginLocationHelper;
import com.fenrozo.babywatch2.utils.PermissionHelper;
import com.fenrozo.babywatch2.utils.UpdateUtils;
import com.wooplr.spotlight.SpotlightView;
import com.wooplr.spotlight.utils.SpotlightListener;

import java.util.List;

import kr.co.namee.permissiongen.PermissionFail;
import kr.co.namee.permissiongen.PermissionGen;
import kr.co.namee.permissiongen.PermissionSuccess;

import org.greenrobot.eventbus.EventBus;

public class TabHomeFragment extends TabBaseFragment {
    /**
     * Holds the most recently shown menu popup so that dismissPop can close it; each showPop call
     * replaces it.
     */
    private PopupWindow popupWindow;
    /**
     * Set once setGuideView runs, so later setBindView calls on this instance do not chain the
     * spotlights again.
     */
    private boolean hasSetGuideView = false;
    /**
     * Mirrors the last setUserVisibleHint value; onResume and the MqttLocationEvent branch act
     * only while it is true.
     */
    private boolean isVisibleToUser = false;//是否对用户来说可见

    @Override
    public void fragmentView() {
    }

    @Override
    public void errorViewListener() {
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
    }

    private void initView() {
        // The stub must be inflated before setBindView, which looks up the bind panels and buttons
        // inside this layout through getView().
        mViewStub.setLayoutResource(R.layout.layout_home_page_view_amap);
        mViewStub.inflate();

        titlebar.setTitle(getString(R.string.tab_care_love));
        setBindView();
        hideProgress();

        UpdateUtils.checkUpdate(null, true);//检查版本跟新
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.isVisibleToUser = isVisibleToUser;
        LogUtils.i("uuuuu setUserVisibleHint isVisibleToUser = " + isVisibleToUser);
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtils.i("uuuuu onResume isVisibleToUser = " + isVisibleToUser);
        // Example: opening FenceListActivity through enterActivity sets the jump flag, so the next
        // visible resume only clears it and sends nothing. A later resume with the flag false asks
        // the watch for its live position again.
        if (isVisibleToUser) {//对用户可见才去做处理
            boolean jumpToMyPage = MyApp.isJumpToMyPage();
            LogUtils.i("uuuuu onResume jumpToMyPage = " + jumpToMyPage);
            if (!jumpToMyPage) {
                watchImmediateLocation();
            } else {
                MyApp.setJumpToMyPage(false);
            }
        }
    }

    @Override
    protected void enterActivity(Class aClass) {
        super.enterActivity(aClass);
        // Marks that the next onResume comes back from a page opened here, so that resume does not
        // trigger a live-location request.
        MyApp.setJumpToMyPage(true);
    }

    //通知手表把实时位置传上来
    private void watchImmediateLocation() {
        WatchUser watchUser = LitepalHelper.getWatchUser();
        LogUtils.i("已经存在手表用户watchUser = " + watchUser);
        // Only a stored watch user whose online value is 1 is asked; with no stored user, or any
        // other online value, nothing is sent.
        if (watchUser != null && watchUser.getOnline() == 1) {
            ApiHelper.watchImmediateLocation(null);
        }
    }

    //是否绑定了手表
    private void setBindView() {
        // Three panel states follow. An available relationship shows has_bind_watch; relationships
        // that exist without an available one show tv_bind_but_no_approve; an empty list shows
        // ll_nobind. The latter two cases also replace the title-bar button with an empty view.
        BindRelationship bindRelationship = LitepalHelper.hasBindRelationshipAvailable();
        LogUtils.i("setBindView bindRelationship = " + bindRelationship);
        View view = getView();
        if (view != null) {
            if (bindRelationship != null) {
                view.findViewById(R.id.has_bind_watch).setVisibility(View.VISIBLE);
                view.findViewById(R.id.no_bind_view).setVisibility(View.GONE);

                // When the admin has not filled in the watch mobile number, no menu button or
                // guide is added, and the button in the no_fill_mobile_num notice opens
                // BabyInfoActivity instead.
                if (checkHasWatchMobileNum()) {
                    setRightView();
                    if (!hasSetGuideView) {
                        setGuideView(getView());
                    }
                } else {
                    view.findViewById(R.id.btn_no_fill_watch_phone_num).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            enterActivity(BabyInfoActivity.class);
                        }
                    });
                }
            } else {
                List<BindRelationship> bindRelationships = LitepalHelper.getBindRelationships();
                if (bindRelationships.size() != 0) {
                    view.findViewById(R.id.ll_nobind).setVisibility(View.GONE);
                    view.findViewById(R.id.tv_bind_but_no_approve).setVisibility(View.VISIBLE);
                } else {
                    view.findViewById(R.id.ll_nobind).setVisibility(View.VISIBLE);
                    view.findViewById(R.id.tv_bind_but_no_approve).setVisibility(View.GONE);
                }

                removeRightView();
                view.findViewById(R.id.has_bind_watch).setVisibility(View.GONE);
                view.findViewById(R.id.no_bind_view).setVisibility(View.VISIBLE);

                view.findViewById(R.id.btn_bind_watch).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        enterActivity(QrCodeActivity.class);
                    }
                });
            }
        }
    }

    //检查手表手机号是否已填写
    private boolean checkHasWatchMobileNum() {
        // Only the current watch admin is checked; for any other user the notice is hidden and the
        // result is true. A null or empty mobile string shows the notice and returns false.
        if (LitepalHelper.isCurWatchAdmin()) {
            WatchUser watchUser = LitepalHelper.getWatchUser();
            String mobileNum = watchUser.getMobile();
            if (mobileNum == null || mobileNum.equals("")) {
                getView().findViewById(R.id.no_fill_mobile_num).setVisibility(View.VISIBLE);
                return false;
            }
        }
        getView().findViewById(R.id.no_fill_mobile_num).setVisibility(View.GONE);
        return true;
    }

    //添加引导功能
    private void setGuideView(final View view) {
        // Set before showing, so that setBindView's check skips any repeat call on this instance.
        hasSetGuideView = true;
        showSpotlightView(titlebar.getRightLayout(), "更多", "点击进入更多功能", new SpotlightListener() {
            @Override
            public void onUserClicked(String s) {
                // The second spotlight, on drawer_bar, appears only after the user clicks through
                // the first one on the title-bar menu button.
                showSpotlightView(view.findViewById(R.id.drawer_bar), "手表功能", "点击进入手表功能", new SpotlightListener() {
                    @Override
                    public void onUserClicked(String s) {
                    }
                }, "11");
            }
        }, "00");
    }

    /**
     * Each spotlight gets the key argument as its usageId, so the two guide steps are keyed
     * separately as 00 and 11.
     */
    private void showSpotlightView(View target, String headingTvText, String subHeadingTvText, SpotlightListener spotlightListener, String key) {
        new SpotlightView.Builder(getActivity())
                .introAnimationDuration(400)
                .enableRevealAnimation(true)
                .performClick(true)
                .fadeinTextDuration(400)
                .headingTvColor(Color.parseColor("#ffffff"))
                .headingTvSize(32)
                .headingTvText(headingTvText)
                .subHeadingTvColor(Color.parseColor("#ffffff"))
                .subHeadingTvSize(16)
                .subHeadingTvText(subHeadingTvText)
                .maskColor(Color.parseColor("#dc000000"))
                .target(target)
                .lineAnimDuration(400)
                .lineAndArcColor(Color.parseColor("#ffffff"))
                .dismissOnTouch(true)
                .dismissOnBackPress(true)
                .enableDismissAfterShown(true)
                .setListener(spotlightListener)
                .usageId(key)
                .show();
    }

    private void setRightView() {
        // Replaces the title bar's right-hand area with a menu icon whose click opens the action
        // popup.
        ImageView more = new ImageView(mContext);
        more.setImageResource(R.mipmap.ic_menu);
        more.setScaleType(ImageView.ScaleType.CENTER);
        titlebar.setRightLayoutListener(more, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPop();
            }
        });
    }

    private void removeRightView() {
        // An empty View with a no-op listener replaces the menu icon when no usable watch is
        // bound.
        titlebar.setRightLayoutListener(new View(mContext), new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    private void showPop() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.home_pop, null, false);
        // Binds the @OnClick methods below to the items of this newly inflated popup layout, so
        // those handlers fire from popups created here.
        ButterKnife.bind(this, view);
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Being focusable and outside-touchable, with a background drawable set, lets a touch
        // outside the popup or the back key dismiss it.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setAnimationStyle(R.style.popupAnimation);
        //计算偏移
        view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int screenWidth = ScreenUtils.getScreenWidth();
        int width = view.getMeasuredWidth();
        int paddingLeft = view.getPaddingStart();
        int paddingRight = view.getPaddingEnd();
        int widthAndState = view.getMeasuredWidthAndState();
        // Places the popup near the right edge. With screenWidth 1080, measured width 300, no
        // padding and 45dp equal to 135px, xoff is 1080 - (300 + 135) = 645px from the title bar's
        // left edge. That leaves 135px to the right of the popup when the title bar starts at the
        // screen's left.
        int xoff = screenWidth - (width + paddingLeft
                + paddingRight + DensityUtils.dp2px(mContext, 45));
        int yoff = 10;
        LogUtils.i("screenWidth = " + screenWidth + ",width = " + width +
                ",paddingLeft = " + paddingLeft + ",paddingRight = " + paddingRight +
                ",xoff = " + xoff + ",widthAndState = " + widthAndState);
        // Shown below the title bar and shifted 10px further down by yoff.
        popupWindow.showAsDropDown(titlebar, xoff, yoff);
    }

    private void dismissPop() {
        // Does nothing when no popup has been created yet or it is already closed.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    //------------------------------------------------POP 子控件点击处理------------------------------------------------------
    @OnClick(R.id.tv_action_report)
    void actionReport() {
        BamToast.show("actionReport");
        dismissPop();
    }

    @OnClick(R.id.tv_monitor)
    void monitor() {
        dismissPop();
        User user = LitepalHelper.getUser();
        // A user with social_source 1 and an empty phone is sent to UserInfoActivity, and no
        // listen request is made.
        if (user.getSocial_source() == 1) {
            String phone = user.getPhone();
            if (TextUtils.isEmpty(phone)) {//未填写手机号时先进入用户信息页
                enterActivity(UserInfoActivity.class);
                return;
            }
        }
        AlertDialogHelper.getInstance().processWatch(mContext, R.string.watch_listen, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The wait dialog created here is hidden by the WatchCommandEvent branch of
                // onMessageEvent, which also shows the success or error toast.
                ApiHelper.watchListen(createWaitDialog(getString(R.string.listening)));
            }
        });
    }

    @OnClick(R.id.tv_fence)
    void fence() {
        dismissPop();
        enterActivity(FenceListActivity.class);
    }

    @OnClick(R.id.tv_history_track)
    void historyTrack() {
        dismissPop();
        enterActivity(HistoryTrackActivity.class);
    }

    @OnClick(R.id.tv_route_navigation)
    void routeNavigation() {
        dismissPop();
        // Starts the activity directly rather than through enterActivity, so the jump flag is set
        // here to keep onResume from requesting a live location on return.
        SimpleNaviRouteActivity.enterSimpleNaviRouteActivity(getActivity(), null);
        MyApp.setJumpToMyPage(true);
    }

    @OnClick(R.id.tv_bubble_water)
    void bubbleWater() {
        dismissPop();
        BamToast.show("bubbleWater");
    }

    @OnClick(R.id.tv_mylocation)
    void mylocation() {
        dismissPop();
        BamToast.show("mylocation");
        tryMyLocation();
    }
    //------------------------------------------------POP 子控件点击处理------------------------------------------------------

    private void tryMyLocation() {
        // Runtime permission is requested only from Android 6.0 on; older versions hold location
        // permission from install and locate directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Request code 100 must match the @PermissionSuccess and @PermissionFail annotations
            // below, or the result will not reach them.
            PermissionHelper.requestPermission(this, 100,
                    Manifest.permission.ACCESS_FINE_LOCATION);
        } else {
            myLocation();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Hands the result to PermissionGen, which calls doSomething or doFailSomething depending
        // on request code 100 and whether the permission was granted.
        PermissionGen.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @PermissionSuccess(requestCode = 100)
    public void doSomething() {
        myLocation();
    }

    @PermissionFail(requestCode = 100)
    public void doFailSomething() {
        BamToast.show(getString(R.string.permission_deny));
    }

    private void myLocation() {
        LoginLocationHelper loginLocationHelper = new LoginLocationHelper(mContext);
        loginLocationHelper.setLoginLocationListener(new LoginLocationHelper.LoginLocationListener() {
            @Override
            public void onLocationFinished(double lon, double lat) {
                LogUtils.i("tv_mylocation lon = " + lon + ",lat = " + lat);
                // The listener supplies longitude first while LatLng takes latitude first, hence
                // the swapped argument order.
                EventBus.getDefault().post(new MyLocationEvent(true, new LatLng(lat, lon)));
            }
        });
        loginLocationHelper.location();
        BamToast.show(R.string.start_location);
    }

    @Override
    public void onMessageEvent(Object event) {
        // These bind and watch-user events refresh the panels and baby info only when the event
        // reports success; a failure leaves the view as it was.
        if (event instanceof GetWatchUserEvent || event instanceof UnBindEvent
                || event instanceof BindEvent || event instanceof UpdateWatchUserEvent
                || event instanceof GetCareListEvent) {
            BaseEvent baseEvent = (BaseEvent) event;
            if (baseEvent.isSuccess()) {
                setBindView();
                setBabyInfo();
            }
        } else if (event instanceof MqttLocationEvent) {//实时位置功能返回
            // The toast is shown only while this tab is visible; otherwise the event is ignored.
            if (isVisibleToUser) {
                BamToast.show(R.string.location_update_success);
            }
        } else if (event instanceof WatchCommandEvent) {
            hideWaitDialog();
            WatchCommandEvent watchCommandEvent = (WatchCommandEvent) event;
            if (watchCommandEvent.isSuccess()) {
                BamToast.show(R.string.text_success);
            } else {
                // On failure the event object is cast to String and shown as the error message.
                BamToast.show((String) watchCommandEvent.getObj());
            }
        } else if (event instanceof VersionUpgradeEvent) {//版本更新检测
            VersionUpgradeEvent versionUpgradeEvent = (VersionUpgradeEvent) event;
            if (versionUpgradeEvent.isSuccess()) {
                AppConfig appConfig = (AppConfig) versionUpgradeEvent.getObj();
                String version = appConfig.getVersion();
                String curVersion = AppUtils.getAppVersionName();
                // Versions are compared as exact strings. Remote 2.0.1 against installed 2.0.1
                // counts as up to date, while 2.0.0 against 2.0.1 differs and also opens the
                // update dialog.
                if (version.equals(curVersion)) {
                    // The up-to-date toast and the failure toast are both suppressed while
                    // UpdateUtils.isSlient is set.
                    if (!UpdateUtils.isSlient) {
                        BamToast.show(R.string.cur_is_least_version);
                    }
                } else {
                    UpdateUtils.showUpdateDialog(appConfig, mContext);
                }
            } else {
                if (!UpdateUtils.isSlient) {
                    BamToast.show((String) versionUpgradeEvent.getObj());
                }
            }
        }
    }
}
