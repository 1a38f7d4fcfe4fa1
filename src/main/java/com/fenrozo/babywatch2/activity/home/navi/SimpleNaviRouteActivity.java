/*
 * Shows a map that plans a driving or walking route from the device's current position to a fixed
 * destination, then hands off to SimpleNaviActivity for navigation. onCreate takes the destination
 * from the intent's end point, or else from the stored watch user's coordinates. It converts that
 * point from BD-09 to GCJ-02 and asks for location permission before starting location updates.
 * Each location fix stores the start point, sets up the map once and requests a route in the
 * current mode. The navigation callbacks then record success, draw the path and speak prompts.
 * Location updates stop in onPause and restart in onResume, and onStop stops navigation GPS so
 * that the next onResume can restart it.
 */
package com.fenrozo.babywatch2.activity.home.navi;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.AMapNaviListener;
import com.amap.api.navi.model.AMapNaviInfo;
import com.amap.api.navi.model.AMapNaviLocation;
import com.amap.api.navi.model.AMapNaviPath;
import com.amap.api.navi.model.NaviInfo;
import com.amap.api.navi.model.NaviLatLng;
import com.amap.api.navi.view.RouteOverLay;
import com.amap.api.services.core.LatLonPoint;
import com.blankj.utilcode.util.LogUtils;
import com.fenrozo.babywatch2.R;
import com.fenrozo.babywatch2.api.module.watch.WatchUser;
import com.fenrozo.babywatch2.base.ScrollerBaseUIActivity;
import com.fenrozo.babywatch2.eventbus.PauseEvent;
import com.fenrozo.babywatch2.eventbus.PlayEvent;
import com.fenrozo.babywatch2.litepal.LitepalHelper;
import com.fenrozo.babywatch2.utils.BamToast;
import com.fenrozo.babywatch2.utils.MapUtils;
import com.fenrozo.babywatch2.utils.PermissionHelper;
import com.fenrozo.babywatch2.utils.TTSController;

import java.util.ArrayList;

import kr.co.namee.permissiongen.PermissionFail;
import kr.co.namee.permissiongen.PermissionGen;
import kr.co.namee.permissiongen.PermissionSuccess;

import org.greenrobot.eventbus.EventBus;

/**
 * 导航
 */

public class SimpleNaviRouteActivity extends ScrollerBaseUIActivity implements View.OnClickListener, AMapNaviListener, AMapLocationListener {

    private final String TAG = SimpleNaviRouteActivity.class.getName();
    /**
     * Bundle key for the int SIMPLEROUTENAVI passed to SimpleNaviActivity with every navigation
     * launch.
     */
    public static final String ACTIVITYINDEX = "activityindex";
    /**
     * Non-null only while a location request is registered: startLocation and onPause treat null
     * as meaning no request is running.
     */
    private LocationManagerProxy mAMapLocationManager;

    @BindView(R.id.car_navi_route)
    Button mDriveRouteButton;//按车程路程导航
    @BindView(R.id.navi_navi)
    Button mDriveNaviButton;//按车程乘车导航
    @BindView(R.id.foot_navi_route)
    Button mFootRouteButton;//步行路线
    @BindView(R.id.simple_route_map)
    MapView mMapView;
    private AMap mAMap;
    private AMapNavi mAMapNavi;
    /**
     * Rebuilt on every non-null fix from startPoint, so it always holds the latest position.
     */
    private NaviLatLng mNaviStart;//起点经纬度
    /**
     * Set once in onCreate, already converted to GCJ-02, and unchanged afterwards.
     */
    private NaviLatLng mNaviEnd;//终点经纬度

    private RouteOverLay mRouteOverLay;

    // 起点列表
    private ArrayList<NaviLatLng> mStartPoints = new ArrayList<NaviLatLng>();
    // 终点列表
    private ArrayList<NaviLatLng> mEndPoints = new ArrayList<NaviLatLng>();

    /**
     * Chooses which route initLocation recalculates on each fix, and which navigation mode
     * startGPSNavi accepts.
     */
    private boolean mIsDriveMode = true;// 是否是驾车模式
    /**
     * Becomes true only in onCalculateRouteSuccess once a path exists. It is cleared before each
     * new calculation and on failure, so navigation cannot start from a route that no longer
     * matches the mode.
     */
    private boolean mIsCalculateRouteSuccess = false;
    /**
     * Read by the navigation button. drivingRoute and walkRoute set it together with the mode, so
     * 2 always pairs with mIsDriveMode true and 3 with false.
     */
    private int routeType = 2;// 2代表驾车模式，3代表步行模式

    /**
     * Held from onCreate because MapView.onCreate runs later, inside initView on the first
     * location fix.
     */
    private Bundle mSavedInstanceState;//暂存bundle
    public static final int SIMPLEROUTENAVI = 3;
    /**
     * Bundle key for the boolean telling SimpleNaviActivity to run simulated navigation (true) or
     * GPS navigation (false).
     */
    public static final String ISEMULATOR = "isemulator";
    /**
     * Latest fix, updated in place on later fixes. endLocatoin clears it, so the next fix after a
     * restart allocates a new one.
     */
    private LatLonPoint startPoint;

    /**
     * Intent key for the Parcelable NaviLatLng destination read in onCreate.
     */
    private static final String EXTRA_END_POINT = "EXTRA_END_POINT";
    /**
     * False between onStop and the next onResume, which tells onResume to start navigation GPS
     * again.
     */
    private Boolean isGps = true;
    private boolean mRestartLocation;// 暂停时正在定位，回到前台时重新定位

    /**
     * The passed point is treated as BD-09 and converted in onCreate, and it takes priority over
     * the watch user's stored position.
     */
    public static void enterSimpleNaviRouteActivity(Context context, NaviLatLng endNaviLatLng) {
        Intent intent = new Intent(context, SimpleNaviRouteActivity.class);
        intent.putExtra(EXTRA_END_POINT, endNaviLatLng);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTitleBar.setTitle(getString(R.string.route_navigation));
        backListener();

        // The layout is inflated without a parent and added to the base screen's main area, and
        // views are bound against this inflated root.
        View baseView = mInflater.inflate(R.layout.activity_simple_route, null);
        addMainView(baseView);
        ButterKnife.bind(this, baseView);

        WatchUser currWatchUser = LitepalHelper.getWatchUser();
        // Either source is enough. Without a watch user the coordinates start at 0, and the intent
        // point then overwrites both.
        if (null != currWatchUser || null != getIntent().getParcelableExtra(EXTRA_END_POINT)) {
            float baiduLat = null != currWatchUser ? currWatchUser.getLat() : 0;
            float baiduLng = null != currWatchUser ? currWatchUser.getLng() : 0;

            // An intent end point overrides the watch user's position even when both exist.
            NaviLatLng  lalng = (NaviLatLng) getIntent().getParcelableExtra(EXTRA_END_POINT);
            if(lalng != null) {
                baiduLat = (float) lalng.getLatitude();
                baiduLng = (float) lalng.getLongitude();
            }

            //百度地图转高德地图：
            LatLng latLng = new LatLng(baiduLat, baiduLng, false);
            latLng = MapUtils.bd09_To_Gcj02(latLng);
            LogUtils.i("latLng.latitude="+ latLng.latitude+",latLng.longitude="+ latLng.longitude);

            // The destination is fixed for the life of the screen; location fixes only ever change
            // the start.
            mNaviEnd = new NaviLatLng(latLng.latitude, latLng.longitude);
            LogUtils.i("mNaviEnd.latitude="+mNaviEnd.getLatitude()+",mNaviEnd.longitude="+mNaviEnd.getLongitude());

            // Saved for initView, which creates the map only after the first fix arrives.
            mSavedInstanceState = savedInstanceState;

            tryStartLocation();
        } else {
            // Without a watch user or a passed end point there is no destination, so the screen
            // closes before any location request.
            finish();
        }

    }

    /**
     * On API 23 and above, location starts only after the permission result for request code 100
     * arrives. Older versions start at once.
     */
    public void tryStartLocation() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            PermissionHelper.requestPermission(this, 100, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        } else {
            startLocation();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Hands the result to PermissionGen, which invokes doSomething or doFailSomething through
        // their request code 100 annotations.
        PermissionGen.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @PermissionSuccess(requestCode = 100)
    public void doSomething() {
        startLocation();
    }

    /**
     * Without location there is no start point for a route, so the screen shows a notice and
     * closes.
     */
    @PermissionFail(requestCode = 100)
    public void doFailSomething() {
        BamToast.show(getString(R.string.permission_deny));
        onBackPressed();
    }

    public void startLocation() {
        // The null check makes repeated calls, from the permission callback and from onResume,
        // register only one request. Updates are asked for every 2000 ms or 10 m, navigation GPS
        // is started, and a wait dialog is shown that the next location callback hides.
        if (null == mAMapLocationManager) {
            mAMapLocationManager = LocationManagerProxy.getInstance(this);
            mAMapLocationManager.setGpsEnable(true);
            mAMapLocationManager.requestLocationData("lbs", 2000, 10, this);
            AMapNavi.getInstance(this).startGPS();

            creatWaitDialog(getString(R.string.planning_path_navigation_path)).show();
        }
    }

    /**
     * Each non-null fix runs init again, which also recalculates the route in the chosen mode.
     */
    @Override
    public void onLocationChanged(AMapLocation location) {
        // Any callback hides the wait dialog, even one carrying a null fix.
        hideWaitDialog();
        if (null != location) {
            LatLng latlng = new LatLng(location.getLatitude(), location.getLongitude(), false);
            if(startPoint == null) {
                startPoint = new LatLonPoint(latlng.latitude, latlng.longitude);
            } else {
                startPoint.setLatitude(latlng.latitude);
                startPoint.setLongitude(latlng.longitude);
            }

            // Rebuilt so initView copies the new position into mStartPoints before the route
            // request reads it.
            mNaviStart = new NaviLatLng(startPoint.getLatitude(), startPoint.getLongitude());
            init(mSavedInstanceState);
        }
    }

    /**
     * Required by the listener interface; fixes arrive through the AMapLocation overload above.
     */
    @Override
    public void onLocationChanged(Location location) {

    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    @Override
    public void onProviderEnabled(String provider) {

    }

    @Override
    public void onProviderDisabled(String provider) {

    }

    /**
     * Order matters: initView fills the point lists and creates mAMap before initLocation requests
     * the route and moves the camera.
     */
    public void init(Bundle savedInstanceState) {
        initView(savedInstanceState);
        initLocation(startPoint);
    }

    /**
     * Unregisters and destroys the manager, then nulls it so startLocation can register again.
     * Clearing startPoint makes the next fix allocate a new one.
     */
    public void endLocatoin() {
        if (null != mAMapLocationManager) {
            mAMapLocationManager.removeUpdates(this);
            mAMapLocationManager.destroy();
            mAMapLocationManager = null;
        }
        startPoint = null;
    }

    /**
     * 初始化地图
     */
    private void initView(Bundle savedInstanceState) {

        mAMapNavi = AMapNavi.getInstance(this);
        mAMapNavi.setAMapNaviListener(this);
        // Each list is rebuilt to hold exactly one point, the current start or the fixed end,
        // before any drive route request reads it.
        mStartPoints.clear();
        mStartPoints.add(mNaviStart);
        mEndPoints.clear();
        mEndPoints.add(mNaviEnd);

        mDriveNaviButton.setOnClickListener(this);
        mDriveRouteButton.setOnClickListener(this);
        mFootRouteButton.setOnClickListener(this);

        mMapView = (MapView) findViewById(R.id.simple_route_map);
        // The map and its route overlay are set up on the first fix only.
        if (mAMap != null) {
            return;
        }
        // The MapView receives onCreate with the saved state before getMap. Once mAMap is set,
        // later fixes return early above, so this setup runs once.
        mMapView.onCreate(savedInstanceState);

        mAMap = mMapView.getMap();

        // One overlay is reused for every computed route, both driving and walking.
        mRouteOverLay = new RouteOverLay(mAMap, null);
    }

    private void initLocation(LatLonPoint start) {

        // 先设置导航模式，再开始计算路径 (a later fix keeps the mode last chosen, driving at first)
        if (mIsDriveMode) {
            drivingRoute();
        }
        // 置为未计算成功
        mIsCalculateRouteSuccess = false;
        // 按所选模式计算路线
        if (mIsDriveMode) {
            // This runs on every fix, so the route is recalculated as the user moves, in whichever
            // mode was chosen last.
            calculateDriveRoute();
        } else {
            calculateFootRoute();
        }

        // The camera moves to the start at zoom 16.5 on every fix, after the route request has
        // been issued.
        LatLng pos = new LatLng(start.getLatitude(), start.getLongitude(), false);
        mAMap.moveCamera(CameraUpdateFactory.zoomTo(16.5f));
        mAMap.moveCamera(CameraUpdateFactory.changeLatLng(pos));
    }

    //driving,驾车导航
    //methods,方法 ，LeastTime 最快捷的模式，LeastFee 最经济的模式，LeastDistance 最短距离的模式。DrivingDefault 考虑实时路况的综合最优模式
    private void calculateDriveRoute() {
        // Uses the DrivingDefault strategy with no waypoints. The boolean only covers starting the
        // request; the outcome arrives later in onCalculateRouteSuccess or
        // onCalculateRouteFailure.
        boolean isSuccess = mAMapNavi.calculateDriveRoute(mStartPoints, mEndPoints, null, AMapNavi.DrivingDefault);
        if (!isSuccess) {
            BamToast.show("路线计算失败,检查参数情况");
        }
    }

    private void calculateFootRoute() {
        // Walking takes the single start and end points directly instead of the lists.
        boolean isSuccess = mAMapNavi.calculateWalkRoute(mNaviStart, mNaviEnd);
        if (!isSuccess) {
            BamToast.show("路线计算失败,检查参数情况");
        }
    }

    private void startEmulatorNavi(boolean isDrive) {
        // Launches only when the requested mode matches the current mode and that route was
        // calculated. For example, isDrive true after switching to walking shows the prompt
        // instead.
        if ((isDrive && mIsDriveMode && mIsCalculateRouteSuccess) || (!isDrive && !mIsDriveMode && mIsCalculateRouteSuccess)) {
            Intent emulatorIntent = new Intent(SimpleNaviRouteActivity.this, SimpleNaviActivity.class);
            Bundle bundle = new Bundle();
            bundle.putBoolean(ISEMULATOR, true);
            bundle.putInt(ACTIVITYINDEX, SIMPLEROUTENAVI);
            emulatorIntent.putExtras(bundle);
            // Brings an existing SimpleNaviActivity instance in this task to the front instead of
            // stacking a new one.
            emulatorIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            startActivity(emulatorIntent);
        } else {
            BamToast.show("请先进行相对应的路径规划，再进行导航");
        }
    }

    /**
     * Same mode and success gate as startEmulatorNavi, but it launches GPS navigation.
     */
    private void startGPSNavi(boolean isDrive) {
        if ((isDrive && mIsDriveMode && mIsCalculateRouteSuccess) || (!isDrive && !mIsDriveMode && mIsCalculateRouteSuccess)) {
            Intent gpsIntent = new Intent(SimpleNaviRouteActivity.this, SimpleNaviActivity.class);
            Bundle bundle = new Bundle();
            bundle.putBoolean(ISEMULATOR, false);
            bundle.putInt(ACTIVITYINDEX, SIMPLEROUTENAVI);
            gpsIntent.putExtras(bundle);
            gpsIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            startActivity(gpsIntent);
        } else {
            BamToast.show("请先进行相对应的路径规划，再进行导航");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.car_navi_route://车程路程导航
                drivingRoute();
                // Cleared before the request so the navigation button stays blocked until the new
                // route succeeds.
                mIsCalculateRouteSuccess = false;
                mIsDriveMode = true;

                calculateDriveRoute();
                break;
            case R.id.navi_navi://乘车导航
                // routeType always matches mIsDriveMode here, so whether navigation starts depends
                // only on mIsCalculateRouteSuccess.
                if (routeType == 2) {
                    startGPSNavi(true);
                } else if (routeType == 3) {
                    startGPSNavi(false);
                }
                break;
            case R.id.foot_navi_route:
                walkRoute();
                // Switching to walking blocks navigation until the walking route is calculated.
                mIsCalculateRouteSuccess = false;
                mIsDriveMode = false;
                calculateFootRoute();
                break;
        }
    }

    /**
     * Records drive mode for the navigation button and updates the selected state of the two route
     * buttons to show it.
     */
    private void drivingRoute() {
        routeType = 2;
        mDriveRouteButton.setSelected(true);
        mFootRouteButton.setSelected(false);
    }

    private void walkRoute() {
        routeType = 3;
        mDriveRouteButton.setSelected(false);
        mFootRouteButton.setSelected(true);
    }

    /**
     * 开始导航回调
     */
    @Override
    public void onStartNavi(int type) {
        LogUtils.i("navigation", "onStartNavi1" + type);
    }

    /**
     * 当GPS位置有更新时的回调
     */
    @Override
    public void onLocationChange(AMapNaviLocation location) {
        LogUtils.i("navigation", "onLocationChange1" + location);
    }

    /**
     * 导航播报信息回调
     */
    @Override
    public void onGetNavigationText(int type, String text) {
        // Every guidance text from the navigator is spoken through the shared TTS controller and
        // logged.
        TTSController.getInstance(this).playText(text);
        LogUtils.i("navigation", "onGetNavigationText1" + type + ":" + text);
    }

    /**
     * 结束模拟導航
     */
    @Override
    public void onEndEmulatorNavi() {
        TTSController.getInstance(this).playText("导航结束");
        LogUtils.i("navigation", "onEndEmulatorNavi1");
    }

    @Override
    public void onArriveDestination() {
        TTSController.getInstance(this).playText("到达目的地");
        LogUtils.i("navigation", "onArriveDestination1");
    }

    /**
     * 到达途径点
     */
    @Override
    public void onArrivedWayPoint(int wayID) {
        LogUtils.i("navigation", "onArrivedWayPoint1" + wayID);
    }

    /**
     * GPS开关状态回调
     */
    @Override
    public void onGpsOpenStatus(boolean enabled) {
        LogUtils.i("navigation", "onGpsOpenStatus1" + enabled);
    }

    @Override
    public void onInitNaviFailure() {
        LogUtils.i("navigation", "onInitNaviFailure1");
    }

    /**
     * 初始化成功
     */
    @Override
    public void onInitNaviSuccess() {
        LogUtils.i("navigation", "onInitNaviSuccess1");
    }

    /**
     * 通知当前的路线信息
     */

    @Override
    public void onNaviInfoUpdated(AMapNaviInfo arg0) {
        LogUtils.i("navigation", "onNaviInfoUpdated1" + arg0);
    }

    /**
     * 步行或者驾车路径规划失败后的回调函数
     *
     * @param errorInfo 错误信息，详见错误码表。
     */
    @Override
    public void onCalculateRouteFailure(int errorInfo) {
        TTSController.getInstance(this).playText("路径计算失败，请检查网络或输入参数");
        LogUtils.i("navigation", "onCalculateRouteFailure1" + errorInfo);
        // The error code is shown in the toast as well as logged.
        BamToast.show("路径规划出错" + errorInfo);
        // Keeps navigation blocked after a failed calculation.
        mIsCalculateRouteSuccess = false;
    }

    /**
     * 步行或者驾车路径规划成功后的回调函数
     */
    @Override
    public void onCalculateRouteSuccess() {
        TTSController.getInstance(this).playText("路径计算就绪");
        LogUtils.i("navigation", "onCalculateRouteSuccess1");
        // The path is read from the navigator; if it is null, nothing is drawn and the flag stays
        // false.
        AMapNaviPath naviPath = mAMapNavi.getNaviPath();
        if (naviPath == null) {
            return;
        }
        // 获取路径规划线路，显示到地图上
        mRouteOverLay.setRouteInfo(naviPath);
        mRouteOverLay.addToMap();
        // Set only after the path has been drawn, which allows the navigation button to start.
        mIsCalculateRouteSuccess = true;
    }

    /**
     * 当配置重新计算的时候
     */
    @Override
    public void onReCalculateRouteForTrafficJam() {
        TTSController.getInstance(this).playText("前方路线拥堵，路线重新规划");
        LogUtils.i("navigation", "onReCalculateRouteForTrafficJam1");
    }

    @Override
    public void onReCalculateRouteForYaw() {
        TTSController.getInstance(this).playText("您已偏航");
        LogUtils.i("navigation", "onReCalculateRouteForYaw1");
    }

    @Override
    public void onTrafficStatusUpdate() {
        LogUtils.i("navigation", "onTrafficStatusUpdate1");
    }

    @Override
    public void onNaviInfoUpdate(NaviInfo naviInfo) {
        LogUtils.i("navigation", "onNaviInfoUpdate1");
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtils.i(TAG, "onResume");

        //导航开启GPS 需要重新请求GPS
        AMapNavi.getInstance(this).stopGPS();
        LogUtils.i("aaaaaaaaaa mMapView = "+mMapView);
        // The MapView needs the activity lifecycle forwarded to it, here and in onPause and
        // onDestroy.
        mMapView.onResume();
        if (mRestartLocation) {
            // The stopped request's wait dialog gives way to the new one.
            hideWaitDialog();
            startLocation();
        }
        if(!isGps){
            LogUtils.i(TAG,"app running in foreground");
            // Runs once after each onStop, since isGps is set back to true here.
            AMapNavi.getInstance(this).startGPS();
            isGps = true;
        }
        // Posted on each resume; onDestroy posts the matching PlayEvent.
        EventBus.getDefault().post(new PauseEvent());
    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtils.i(TAG, "onPause");
        mMapView.onPause();
        // Location updates stop whenever the screen leaves the foreground; onResume starts them
        // again if they were running.
        mRestartLocation = null != mAMapLocationManager;
        // Stopping here also clears startPoint, so the first fix after resuming creates a new one.
        endLocatoin();
    }

    @Override
    protected void onStop() {
        super.onStop();
        LogUtils.i(TAG, "onStop");
        //停止GPS，回到前台时再重新开启
        AMapNavi.getInstance(this).stopGPS();
        // Makes the next onResume restart navigation GPS.
        isGps = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtils.i(TAG, "onDestroy");
        //关闭导航监听
        AMapNavi.getInstance(this).removeAMapNaviListener(this);
        // The location manager is released again here if it is still set.
        if (mAMapLocationManager != null) {
            mAMapLocationManager.destroy();
        }
        // The map is torn down after the navigation listener is removed, and the shared navigator
        // is destroyed after that.
        mMapView.onDestroy();
        //当导航结束或退出时，务必调用此接口
        AMapNavi.getInstance(this).destroy();

        TTSController.getInstance(this).stopSpeaking();
        // Pairs with the PauseEvent posted on every resume.
        EventBus.getDefault().post(new PlayEvent());
    }
}
