/*
 * Shows the locally stored watch user's position on an AMap map, with its online state, location
 * source, update time, battery and reverse-geocoded address. Building the view inflates the layout
 * and takes the map and a charge-tip fragment from the hosting FragmentActivity's support fragment
 * manager. It then sets up map UI, the child marker, a circle and a parent marker, and fills in
 * the watch data. EventBus events delivered on the main thread re-run that refresh, start or stop
 * the force-location animation, swap the avatar, or place the parent marker. The constructor
 * registers with EventBus and onDetachedFromWindow unregisters. setAmapUi must run before
 * setWatchData, because the avatar callback moves the marker and circle created there.
 */
package com.fenrozo.babywatch2.amap;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapsInitializer;
import com.amap.api.maps.SupportMapFragment;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.fenrozo.babywatch2.AppManager;
import com.fenrozo.babywatch2.MyApp;
import com.fenrozo.babywatch2.R;
import com.fenrozo.babywatch2.activity.WXLoginActivity;
import com.fenrozo.babywatch2.activity.menu.BabyInfoActivity;
import com.fenrozo.babywatch2.amap.listener.ITrackViewToolsBarListener;
import com.fenrozo.babywatch2.amap.listener.TrackViewBarListenerimp;
import com.fenrozo.babywatch2.api.ApiHelper;
import com.fenrozo.babywatch2.api.module.watch.WatchUser;
import com.fenrozo.babywatch2.eventbus.GetWatchUserEvent;
import com.fenrozo.babywatch2.eventbus.ImmediateLocationEvent;
import com.fenrozo.babywatch2.eventbus.LoginEvent;
import com.fenrozo.babywatch2.eventbus.MqttLocationEvent;
import com.fenrozo.babywatch2.eventbus.MqttOfflineOnlineEvent;
import com.fenrozo.babywatch2.eventbus.MyLocationEvent;
import com.fenrozo.babywatch2.eventbus.UpdateWatchUserEvent;
import com.fenrozo.babywatch2.litepal.LitepalHelper;
import com.fenrozo.babywatch2.utils.BamToast;
import com.fenrozo.babywatch2.utils.BitmapUtils;
import com.fenrozo.babywatch2.utils.DateUtils;
import com.fenrozo.babywatch2.utils.MapUtils;
import com.fenrozo.babywatch2.utils.MyTextUtils;
import com.fenrozo.babywatch2.utils.NetUtils;
import com.fenrozo.babywatch2.utils.PathUtils;
import com.fenrozo.babywatch2.view.BaseView;
import com.fenrozo.babywatch2.view.ChargeTipFragment;
import com.fenrozo.babywatch2.view.dialog.CommonDialog;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.Observable;
import java.util.Observer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as its own listener for map load, camera, click, touch and info-window callbacks, and for
 * clicks on the call and force-location buttons; handleMessage, onFinish, onCancel and update do
 * nothing here.
 */
public class TrackView extends BaseView implements Handler.Callback, AMap.CancelableCallback, AMap.InfoWindowAdapter,
        AMap.OnCameraChangeListener, AMap.OnMapLoadedListener, AMap.OnMapTouchListener, Observer, View.OnClickListener, AMap.OnMapClickListener {

    /**
     * Stays null when the map fragment yields no map; the callbacks below check it before touching
     * the map.
     */
    public AMap mAMap;
    private static final String TAG = "TrackView";

    /**
     * Codes matched against the watch's location type in setHomeStatusBarInfo; any other value
     * leaves the location_type_none text.
     */
    private static final int LOCATION_TYPE_NULL = 0;
    private static final int LOCATION_TYPE_GPS = 1;
    private static final int LOCATION_TYPE_WIFI = 2;
    private static final int LOCATION_TYPE_BASE_STATION = 3;
    /**
     * Compared with both the watch's status and its online field, in different methods.
     */
    private static final int ONLINE_STATE_ONLINE = 1;
    /**
     * Obtained lazily on the first touch and recycled on up or cancel, so each gesture gets a
     * fresh tracker.
     */
    private VelocityTracker mVelocityTracker;
    private TextView mStatus, mLocatetype, mLocatetime, mAddress;
    private LinearLayout llWatchInfo, forceLocation;
    private FragmentManager fragmentManager;
    /**
     * A quarter of this width is the size limit passed to the scale bar, e.g. 1080 px gives 270
     * px.
     */
    private int mScreenWidth;
    private MapScaleView mScaleMap;


    private IMapCamera imapCamera;
    private ITrackViewToolsBarListener iTrackViewListener;
    private WatchUser currentWatch;
    private ChargeTipFragment chargeFragment;
    /**
     * True from showForceLocationAnim until hideForceLocationAnim; while it is set, locationWatch
     * refuses to send another request.
     */
    private Boolean isLocation = false;
    /**
     * Both markers are created only in setAmapUi, so they stay null if the map was not ready.
     */
    private Marker childMarker, parentMarker;
    private Circle mCircle;
    private ImageView ivLocation;

    /**
     * init runs first, so the helpers exist and the EventBus registration is in place before
     * initView loads and shows data.
     */
    public TrackView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
        initView(context);
    }

    public void init() {
        imapCamera = new MapCameraimp(this);
        iTrackViewListener = new TrackViewBarListenerimp(this);
        EventBus.getDefault().register(this);

    }

    /**
     * Needs mContext to be a FragmentActivity whose layout holds the map and charge-tip fragments;
     * the casts and lookups below depend on it.
     */
    public void initView(Context context) {
        mScreenWidth = ScreenUtils.getScreenWidth();
        // Points the map SDK's directory at the app's map path, set before the map is fetched
        // below.
        MapsInitializer.sdcardDir = PathUtils.getInstance(context).getMapPath(context).getPath();
        // Inflating with this view as root attaches the layout directly, so mapView is this view
        // itself.
        View mapView = mLayoutInflater.inflate(R.layout.layout_track, this);
        mScaleMap = (MapScaleView) mapView.findViewById(R.id.item_scale);
        mStatus = (TextView) mapView.findViewById(R.id.tv_watch_status);
        llWatchInfo = (LinearLayout) mapView.findViewById(R.id.ll_watch_info);
        mLocatetype = (TextView) mapView.findViewById(R.id.tv_locatetype);
        mLocatetime = (TextView) mapView.findViewById(R.id.tv_locatetime);
        mAddress = (TextView) mapView.findViewById(R.id.tv_address);
        mapView.findViewById(R.id.call_baby).setOnClickListener(this);
        forceLocation = (LinearLayout) mapView.findViewById(R.id.force_location);
        ivLocation = (ImageView) mapView.findViewById(R.id.iv_location);
        forceLocation.setOnClickListener(this);
        //获取fragment管理器
        fragmentManager = ((FragmentActivity) mContext).getSupportFragmentManager();
        //充电tip的fragment
        chargeFragment = (ChargeTipFragment) fragmentManager.findFragmentById(R.id.charge_tip_fragment);
        //获取地图
        mAMap = ((SupportMapFragment) fragmentManager.findFragmentById(R.id.map)).getMap();
        //地图加载完成监听
        mAMap.setOnMapLoadedListener(this);
        //设置控件
        setAmapUi();
        //显示手表数据
        setWatchData();

    }

    /**
     * When the map is missing, isAMapReady shows a toast and nothing here runs, leaving the
     * markers and circle null.
     */
    private void setAmapUi() {
        if (isAMapReady(mContext, mAMap)) {
            UiSettings uiSettings = mAMap.getUiSettings();
            // 禁用缩放控制
            uiSettings.setZoomControlsEnabled(false);
            // 不显示比例尺
            uiSettings.setScaleControlsEnabled(false);
            // 禁用倾斜手势
            uiSettings.setTiltGesturesEnabled(false);
            // 传入false(default:true)则禁用手势旋转，反之则使用
            uiSettings.setRotateGesturesEnabled(false);
            // 设置 logo 位置
            uiSettings.setLogoPosition(2);
            mAMap.setOnCameraChangeListener(this);// 对amap添加移动地图事件监听器
            mAMap.setInfoWindowAdapter(this);// 添加显示infowindow监听器
            mAMap.setOnInfoWindowClickListener(null);// 是指InfoWindow监听器
            mAMap.setOnMapClickListener(this);
            // Anchor (0.5, 1) puts the bottom centre of the icon on the position, so the pin's tip
            // marks the spot.
            childMarker = mAMap.addMarker(new MarkerOptions().anchor(0.5f, 1).icon(
                    BitmapDescriptorFactory.fromResource(R.mipmap.my_location)));
            //不可点击
            childMarker.setClickable(false);
            //添加圆
            mCircle = mAMap.addCircle(new CircleOptions().center(childMarker.getPosition()).radius(180)
                    .strokeColor(getResources().getColor(R.color.safe_zone_circle_stroke_color))
                    .fillColor(getResources().getColor(R.color.safe_zone_circle_fill_color))
                    .strokeWidth(2).visible(true));
            //父母定位图标
            parentMarker = mAMap.addMarker(new MarkerOptions()
                    .anchor(0.5f, 0.5f).icon(BitmapDescriptorFactory.fromResource(R.mipmap.ic_mylocation)));
            // Anchored at its centre, unlike the child pin; it is shown only by showMyLocation and
            // hidden again by updateWatchAvatar.
            parentMarker.setClickable(false);
            // 是否可触发定位并显示定位层
            mAMap.setMyLocationEnabled(false);
            mAMap.setMyLocationType(AMap.LOCATION_TYPE_LOCATE);
        }
    }

    /**
     * 显示手表数据
     */
    public void setWatchData() {
        LogUtils.i(getClass().getSimpleName() + "->setWatchData");
        // With no logged-in user, local data is cleared, every activity is finished and
        // WXLoginActivity is opened. Otherwise the status bar, address and avatar are refreshed
        // from the stored watch.
        currentWatch = LitepalHelper.getWatchUser();//获取手表数据
        if (LitepalHelper.getUser() == null) {
            LitepalHelper.clearData();
            AppManager.getAppManager().finishAllActivity();
            Intent intent = new Intent(mContext, WXLoginActivity.class);
            mContext.startActivity(intent);
        } else {
            setHomeStatusBarInfo();
            //获取合法的经纬度
            LatLng latLng = getLegalLatLng();
            LogUtils.i("定位数据测试", "转换之后的经纬度= " + latLng.latitude + "," + latLng.longitude);
            setAddressByLatLng(latLng, mAddress);
            updateWatchAvatar();
        }
    }

    /**
     * 更新 孩子头像
     */
    private void updateWatchAvatar() {
        // Re-reads the watch user before converting its position again for the marker.
        currentWatch = LitepalHelper.getWatchUser();//获取手表数据
        if (currentWatch != null) {
            LatLng latLng = getLegalLatLng();
            showMarker(latLng, currentWatch.getAvatar());
            if (parentMarker != null && parentMarker.isVisible()) {
                parentMarker.setVisible(false);
            }
        }
    }

    /**
     * 显示充电信息
     */
    private void displayPower() {
        // Battery goes out both as text and as a number, e.g. 85 becomes "85%" plus 85; the online
        // field picks between the online and offline display.
        if (currentWatch.getOnline() == ONLINE_STATE_ONLINE) {
            chargeFragment.showOnLineBattery(String.valueOf(currentWatch.getBattery()) + "%", currentWatch.getBattery());
        } else {
            chargeFragment.showOffLineLineBattery(String.valueOf(currentWatch.getBattery()) + "%", currentWatch.getBattery());
        }
    }

    /**
     * 首页信息
     */
    private void setHomeStatusBarInfo() {
        if (currentWatch != null) {
            String onLineState;
            if (currentWatch.getStatus() == ONLINE_STATE_ONLINE) {
                onLineState = mContext.getString(R.string.online_state_online);
            } else {
                onLineState = mContext.getString(R.string.online_state_offline);
            }
            //在线状态
            mStatus.setText(mContext.getString(R.string.online_state, onLineState, !MyTextUtils.isEmpty(currentWatch.getNickname()) ? currentWatch.getNickname() : mContext.getString(R.string.not_value)));
            //定位方式
            String locationType = mContext.getString(R.string.location_type_none);
            switch (currentWatch.getLocation_type()) {
                case LOCATION_TYPE_NULL:
                    locationType = mContext.getString(R.string.location_type_null);
                    break;
                case LOCATION_TYPE_GPS:
                    locationType = mContext.getString(R.string.location_type_gps);
                    break;
                case LOCATION_TYPE_WIFI:
                    locationType = mContext.getString(R.string.location_type_wifi);
                    break;
                case LOCATION_TYPE_BASE_STATION:
                    locationType = mContext.getString(R.string.location_type_base_station);
                    break;
                default:
                    break;
            }
            mLocatetype.setText(mContext.getString(R.string.location_type, locationType));
            //定位时间
            if (currentWatch.getStatus() == ONLINE_STATE_ONLINE && !locationType.equals(mContext.getString(R.string.location_type_none))) {//在线
                mLocatetime.setText(mContext.getString(R.string.update_time, DateUtils.dateString()));
            } else {//离线
                // The old text is reformatted from index 7 on; an empty view gets the current time
                // instead.
                String locationTime = mLocatetime.getText().toString();
                mLocatetime.setText(mContext.getString(R.string.update_time,
                        locationTime.length() < 1 ? DateUtils.dateString() : locationTime.substring(7)));
            }
            //电量显示
            displayPower();
        }
    }

    /**
     * 显示头像 在地图上
     *
     * @param latLng
     */
    private void showMarker(final LatLng latLng, String url) {
        // The camera jumps at once to zoom 17 on the position. The marker icon and position change
        // later, when the image loader calls back.
        mAMap.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition.Builder().target(latLng).zoom(17).build()));
        ImageLoader.getInstance().loadImage(url, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                // Callbacks can arrive after the map is gone, so both paths check mAMap first.
                if (mAMap != null) {
                    // A failed load still moves the marker, using the default head picture.
                    setHead(null, latLng);
                }
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
                if (mAMap != null) {
                    setHead(bitmap, latLng);
                }
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
            }
        });
    }

    /**
     * 设置头像
     *
     * @param head
     * @param latLng
     */
    private void setHead(Bitmap head, LatLng latLng) {
        // With no downloaded head, the bundled baby01 picture is used whatever the stored user
        // holds.
        Bitmap bitmap;
        if (head == null) {
            WatchUser user = LitepalHelper.getWatchUser();
            if (user != null) {
                if (user.getSex() == 0) {

                } else{
                }
            }
            bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.baby01);
        } else {
            bitmap = head;
        }

        // Centre-crops to 120 by 120 before rounding, so every avatar has the same size on the
        // marker.
        Bitmap thumb = ThumbnailUtils.extractThumbnail(bitmap, 120, 120);
        bitmap = BitmapUtils.toRoundBitmap(thumb);

        // The head is drawn inside layout_baby_head, and that whole view is turned into the marker
        // icon.
        View marker = View.inflate(mContext, R.layout.layout_baby_head, null);
        ((ImageView) marker.findViewById(R.id.iv_head)).setImageBitmap(bitmap);

        // Needs childMarker and mCircle from setAmapUi; the circle is re-centred so it keeps
        // following the child.
        childMarker.setIcon(BitmapDescriptorFactory.fromBitmap(convertViewToBitmap(marker)));
        childMarker.setPosition(latLng);

        mCircle.setCenter(latLng);
    }

    // 将View转换成Bitmap
    public static Bitmap convertViewToBitmap(View view) {
        // 先测量尺寸，否则 view.getMeasuredWidth()为0
        view.destroyDrawingCache();
        // UNSPECIFIED specs let the view take its natural size. The earlier cache drop makes sure
        // the returned bitmap is drawn fresh rather than a stale cache.
        view.measure(View.MeasureSpec.makeMeasureSpec(0,
                        View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0,
                        View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        view.setDrawingCacheEnabled(true);
        // The bitmap is the view's own drawing cache, built at the measured size.
        return view.getDrawingCache(true);

    }

    /**
     * 获取合法的经纬度 bd09 -> gcj02
     */
    private LatLng getLegalLatLng() {
        // A null watch gives (0, 0) with no conversion.
        LatLng latLngTarget;
        if (currentWatch == null) {
            latLngTarget = new LatLng(0, 0);
        } else {
            double lat = currentWatch.getLat();
            double lon = currentWatch.getLng();
            LogUtils.i("定位数据测试", "当前手表里面的经纬度= " + lat + "," + lon);
            LogUtils.i("定位数据测试", "lat != 0" + (lat != 0) + "," + "lon != 0" + (lon != 0));
            // Only a fully non-zero pair refreshes the per-watch cache. Exactly (0, 0) falls back
            // to the cached pair, and a pair with just one zero is used as it is. For example, (0,
            // 0) with a cached (39.9, 116.4) converts the cached pair. The cache holds values from
            // before conversion, so both paths convert the same way.
            if (lat != 0 && lon != 0) {
                MyApp.saveWatchPosition(currentWatch.getWatchId(), new LatLng(lat, lon));
            }
            if (lat == 0 && lon == 0) {
                LatLng cachedLatLng = MyApp.getWatchPosition(currentWatch.getWatchId());
                lat = cachedLatLng.latitude;
                lon = cachedLatLng.longitude;
            }
            LogUtils.i("定位数据测试", "从缓存里面取的经纬度= " + lat + "," + lon);
            latLngTarget = new LatLng(lat, lon, false);
            latLngTarget = MapUtils.bd09_To_Gcj02(latLngTarget);
            // Stored back as floats, so the converted position loses precision past float range.
            currentWatch.setLat((float) latLngTarget.latitude);
            currentWatch.setLng((float) latLngTarget.longitude);
        }
        return latLngTarget;
    }

    /**
     * 地图移动到传入的位置
     *
     * @param lng
     * @param lat
     */
    public void mapMoveByLatLng(double lng, double lat) {
        // Takes longitude first, then latitude; every caller passes them in that order.
        mAMap.moveCamera(CameraUpdateFactory.newCameraPosition(
                new CameraPosition.Builder().
                        target(new LatLng(lat, lng, false))
                        .zoom(17)
                        .build()));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Buttons are told apart by view id; other ids are ignored.
            case R.id.call_baby://打电话
                call();
                break;
            case R.id.force_location://强制定位
                locationWatch();
                break;
            default:
                break;
        }
    }

    /**
     * 打电话
     */
    private void call() {
        // Without a stored watch user (not fetched yet) the tap does nothing; otherwise only the
        // mobile number is checked for emptiness.
        WatchUser watchUser = LitepalHelper.getWatchUser();
        if (watchUser == null) {
            return;
        }
        final String mobile = watchUser.getMobile();
        if (TextUtils.isEmpty(mobile)) {
            BamToast.show(R.string.watch_number_is_null);
            // An empty number sends the user to BabyInfoActivity after the toast.
            Intent intent = new Intent(mContext, BabyInfoActivity.class);
            mContext.startActivity(intent);
        } else {
            LogUtils.i("打电话啦,号码是:" + mobile);
            View view = mLayoutInflater.inflate(R.layout.layout_call, null);
            final CommonDialog dialog = new CommonDialog(mContext);
            ((TextView) view.findViewById(R.id.number)).setText(mobile);
            view.findViewById(R.id.cancel).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            view.findViewById(R.id.call).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Without CALL_PHONE, permission is requested with code 10 and the dialog
                    // stays open, so the user taps call again after granting it.
                    if (ActivityCompat.checkSelfPermission(mContext, android.Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions((Activity) mContext, new String[]{android.Manifest.permission.CALL_PHONE}, 10);
                    } else{
                        Intent intent = new Intent(Intent.ACTION_CALL);
                        // 该机型使用拨号界面
                        if ("vivo X5Pro D".equals(Build.MODEL)) {
                            // One device model gets the dial screen instead of a direct call.
                            intent = new Intent(Intent.ACTION_DIAL);
                        }
                        Uri data = Uri.parse("tel:" + mobile);
                        intent.setData(data);
                        mContext.startActivity(intent);
                        dialog.dismiss();
                    }
                }
            });
            // The custom layout is set into the dialog, and its cancel and call buttons close it.
            dialog.setContent(view, 0);
            dialog.show();
        }
    }

    public boolean isAMapReady(Context context, AMap aMap) {
        // Returns false with a toast when the map is null; the context argument is not read.
        boolean flag = true;
        if (aMap == null) {
            flag = false;
            BamToast.show(R.string.map_not_ready);
        }
        return flag;
    }

    // 地图加载完成回调函数
    @Override
    public void onMapLoaded() {
        if (mAMap != null) {
            // The scale bar stays hidden until the map reports it has loaded.
            mScaleMap.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 强制定位
     */
    public void locationWatch() {
        if (currentWatch != null) {
            // A request goes out only when the network is up, the watch status is online, no
            // location is already running and the stored user is online. The result comes back as
            // an ImmediateLocationEvent, which starts the animation.
            if (!NetUtils.isNetConnected(mContext)) {// 网络不可用
                BamToast.show(mContext.getString(R.string.getnet_and_try));
            } else {// 网络可用
                if (currentWatch.getStatus() == ONLINE_STATE_ONLINE) {
                    if (isLocation) {
                        BamToast.show(mContext.getString(R.string.remotecontrol_location_new_start));
                    } else {
                        WatchUser user = LitepalHelper.getWatchUser();
                        if (user != null) {
                            if (user.getOnline() == ONLINE_STATE_ONLINE) {// 在线
                                ApiHelper.watchImmediateLocation(null);
                            } else {
                                BamToast.show(R.string.watch_is_offline);
                            }
                        }
                    }
                } else {
                    BamToast.show(mContext.getString(R.string.location_fail));
                }
            }
            // Every branch ends by recentring on the watch's stored coordinates, which
            // getLegalLatLng has already converted.
            mapMoveByLatLng(currentWatch.getLng(), currentWatch.getLat());
        }
    }

    /**
     * 显示强制定位动画
     */
    private void showForceLocationAnim() {
        Animation locationAnimation = AnimationUtils.loadAnimation(mContext, R.anim.alpha_location_start);
        // The animation repeats up to 1000 times and runs until hideForceLocationAnim replaces it
        // with the end animation.
        locationAnimation.setRepeatMode(Animation.INFINITE);
        locationAnimation.setRepeatCount(1000);
        ivLocation.startAnimation(locationAnimation);
        BamToast.show(mContext.getString(R.string.start_location));
        isLocation = true;
    }

    /**
     * 隐藏强制定位动画
     *
     * @param message
     */
    private void hideForceLocationAnim(String message) {
        // The end animation and toast run only while locating; the flag is cleared in every case,
        // so a new request can start.
        if (isLocation) {
            Animation locationAnimationEnd = AnimationUtils.loadAnimation(mContext, R.anim.rotate_location_end);
            ivLocation.startAnimation(locationAnimationEnd);
            if (!TextUtils.isEmpty(message)) {
                BamToast.show(message);
            }
        }
        isLocation = false;
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Returning false leaves any message for the handler's own handling.
        return false;
    }

    @Override
    public void onFinish() {

    }

    @Override
    public void onCancel() {

    }

    @Override
    public View getInfoWindow(Marker marker) {
        // An empty, gone view means tapping a marker never shows any info window content.
        View infoWindow = new View(mContext);
        infoWindow.setVisibility(View.GONE);
        return infoWindow;
    }

    @Override
    public View getInfoContents(Marker marker) {
        return null;
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
        if (mAMap != null) {
            // Both the moving and finished callbacks update the scale bar, so it tracks zoom
            // during a gesture and settles at the end.
            mScaleMap.updateScaleWithLimit(mAMap, cameraPosition.zoom, mScreenWidth / 4);
        }
    }

    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        if (mAMap != null) {
            mScaleMap.updateScaleWithLimit(mAMap, cameraPosition.zoom, mScreenWidth / 4);
        }
    }

    @Override
    public void onTouch(MotionEvent motionEvent) {
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        // Every event goes into the tracker before the action switch, so the recycle below cannot
        // skip recording an up or cancel.
        mVelocityTracker.addMovement(motionEvent);

        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                break;
            case MotionEvent.ACTION_CANCEL://当触屏区域移动过大，不会触发ACTION_UP而是会触发ACTION_CANCEL
            case MotionEvent.ACTION_UP:
                if (mVelocityTracker != null) {
                    mVelocityTracker.recycle();
                    mVelocityTracker = null;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Velocity is computed in pixels per second, with 1000 as the time unit in
                // milliseconds.
                mVelocityTracker.computeCurrentVelocity(1000);
                break;
            default:
                break;
        }
    }

    @Override
    public void update(Observable o, Object arg) {//观察者被通知
    }

    /**
     * 地理位置
     *
     * @param latLng      位置
     * @param textAddress
     */
    protected void setAddressByLatLng(LatLng latLng, final TextView textAddress) {
        // A new search object is made on each call. The listener writes into the given TextView
        // when the address comes back.
        final GeocodeSearch geocodeSearch = new GeocodeSearch(mContext);
        geocodeSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
            @Override
            public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {
                LogUtils.i("--------onGeocodeSearched---------------");
            }
            @Override
            public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int rCode) {
                // A failed or empty result leaves the old address text in place; the result code
                // is not checked.
                if (regeocodeResult != null && regeocodeResult.getRegeocodeAddress() != null
                        && regeocodeResult.getRegeocodeAddress().getFormatAddress() != null) {
                    // 获取地址
                    String address = regeocodeResult.getRegeocodeAddress().getFormatAddress();
                    textAddress.setText(mContext.getString(R.string.baby_location, address));
                }
            }

        });
        LatLonPoint point = new LatLonPoint(latLng.latitude, latLng.longitude);
        // Searches within 100 metres of the point, treating the coordinates as the map's own
        // system, which is what getLegalLatLng produces.
        RegeocodeQuery query = new RegeocodeQuery(point, 100, GeocodeSearch.AMAP);
        geocodeSearch.getFromLocationAsyn(query);

    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Pairs with the registration in init, so events stop reaching a detached view.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Subscribing to Object receives every posted event on the main thread; the instanceof chain
     * picks the ones this view handles.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(Object obj) {
        if (obj instanceof LoginEvent || obj instanceof GetWatchUserEvent ||
                obj instanceof MqttLocationEvent || obj instanceof MqttOfflineOnlineEvent) {
            // Any login, watch-fetch, MQTT location or online/offline event fully refreshes the
            // view and silently stops the force-location animation.
            setWatchData();
            hideForceLocationAnim("");
        } else if (obj instanceof ImmediateLocationEvent) {
            ImmediateLocationEvent event = (ImmediateLocationEvent) obj;
            if (event.isSuccess()) {
                showForceLocationAnim();
            } else {
                // On failure, the event's payload is shown as the toast text.
                BamToast.show((String) event.getObj());
            }

        } else if (obj instanceof UpdateWatchUserEvent) {
            updateWatchAvatar();
        } else if (obj instanceof MyLocationEvent) {
            MyLocationEvent event = (MyLocationEvent) obj;
            // The payload is taken as the phone's LatLng and goes straight to the parent marker.
            LatLng locationLatLng = (LatLng) event.getObj();
            BamToast.show(R.string.location_success);
            showMyLocation(locationLatLng);

        }
    }

    /**
     * 显示我的定位
     *
     * @param myLatLng
     */
    private void showMyLocation(LatLng myLatLng) {
        if (parentMarker != null) {
            parentMarker.setVisible(true);
            // Copied into a new LatLng before the marker and camera use it.
            LatLng latLng = new LatLng(myLatLng.latitude, myLatLng.longitude);
            parentMarker.setPosition(latLng);
            mapMoveByLatLng(latLng.longitude, latLng.latitude);
        }
    }

    @Override
    public void onMapClick(LatLng latLng) {
        // Each map tap toggles the info panel, playing the matching in or out animation.
        if (llWatchInfo.getVisibility() == View.GONE) {
            llWatchInfo.setVisibility(View.VISIBLE);
            llWatchInfo.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.in));
        } else {
            llWatchInfo.setVisibility(View.GONE);
            llWatchInfo.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.out));
        }
    }
}
