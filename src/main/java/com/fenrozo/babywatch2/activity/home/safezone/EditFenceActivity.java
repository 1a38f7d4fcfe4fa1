/*
 * Screen for creating or editing a circular geofence on an AMap map. It reads the fence from the
 * launching intent, centres the map, draws a marker with a radius circle, and fills the address
 * field through reverse geocoding. The centre can move to a chosen search result or to the phone's
 * network location, and paintRadius resizes the circle. Saving checks the name and address,
 * applies the five-fence limit and sends an add or update request; the FenceEvent that arrives in
 * onMessageEvent then closes the screen or shows the error. setCurFence must run after the views
 * are bound, because it builds the map and draws the first marker.
 */
package com.fenrozo.babywatch2.activity.home.safezone;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.location.LocationProviderProxy;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapsInitializer;
import com.amap.api.maps.SupportMapFragment;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.poisearch.PoiSearch;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.fenrozo.babywatch2.R;
import com.fenrozo.babywatch2.api.ApiHelper;
import com.fenrozo.babywatch2.api.module.watch.Fence;
import com.fenrozo.babywatch2.eventbus.FenceEvent;
import com.fenrozo.babywatch2.litepal.LitepalHelper;
import com.fenrozo.babywatch2.utils.BamToast;
import com.fenrozo.babywatch2.utils.NetUtils;
import com.fenrozo.babywatch2.utils.PathUtils;
import com.fenrozo.babywatch2.view.EditTextView;
import com.fenrozo.babywatch2.view.dialog.WaitDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * The camera-change callbacks have empty bodies; onMapLoaded is what dismisses the loading dialog
 * opened in initView.
 */
public class EditFenceActivity extends SafeZoneActivity
        implements AMap.OnCameraChangeListener, AMap.OnMapLoadedListener {
    private static String EXTRA_EDITFENCE = "editFence";
    /**
     * Key for the update flag: true sends the save through updateFence, false through addFence.
     */
    private static String EXTRA_IS_UPDATE = "isAdd";
    private static String EXTRA_FENCEID = "fenceId";
    @BindView(R.id.et_fence_location)
    EditText etFenceLocation;
    @BindView(R.id.et_fence_name)
    EditText etFenceName;
    @BindView(R.id.bt_save_safe_zone)
    Button btSaveSafeZone;
    @BindView(R.id.seekbar)
    SeekBar mSeekBar;
    @BindView(R.id.search_list)
    ListView searchList;
    @BindView(R.id.search_loading)
    TextView searchLoad;
    @BindView(R.id.fl_search_view)
    FrameLayout searchView;
    @BindView(R.id.zoom_area)
    LinearLayout zoomArea;
    /**
     * Set by setMap during the first setCurFence; paintMarker, setTitleBar and moveCamera use it
     * directly, so they need that call to have happened first.
     */
    public AMap mAMap;
    public boolean isSearchState = false;
    public Fence curFence;
    public double lat;
    public double lng;
    /**
     * Circle radius in metres. The seek bar covers 500 to 5000, paintRadius ignores values below
     * 500, and a stored -1 is turned into 500.
     */
    public int radius = 500;
    public List<SearchAddress> searchAddresses = new ArrayList<SearchAddress>();
    /**
     * Fence centre that saveSafeZone sends. setMap fills it only while it is still null, and every
     * drawn marker overwrites it.
     */
    public LatLng mLatLng = null;
    /**
     * Marker last added by paintMarker; paintRadius shows its info window again so the label picks
     * up the new radius.
     */
    public Marker curMarker;
    public String mAddress;
    public SearchAddressAdapter mSearchAddressAdapter;
    /**
     * Set true only around searchPoi's setText of a result title; showOrHideSearch(true) resets it
     * to false.
     */
    public boolean isHideSearchView;
    /**
     * Passed to PoiSearch.Query as the city that scopes keyword searches.
     */
    public String city;
    public EditTextView searchTxt;
    /**
     * Circle drawn by paintMarker; paintRadius resizes it in place instead of redrawing the
     * overlays.
     */
    public Circle mCircle = null;
    private boolean isUpdate;
    /**
     * -1 when the screen opens without a fence; saveSafeZone treats any id at or below 0 as
     * creating a new fence.
     */
    private int fenceId;
    private BitmapDescriptor bitMapDescriptor = null;
    private MyLocationListener mMyLocationListener;
    private LocationManagerProxy mLocationManagerProxy;
    /**
     * Runs a StopThreadRunnable while a location request is active; interruptThread stops it and
     * releases the location proxy.
     */
    private Thread positionThread;
    private SafeZoneUtil mSZUtil;
    /**
     * These listeners are created during construction, before onCreate, and each one keeps a
     * reference to this activity.
     */
    private AMap.InfoWindowAdapter mInfoWindowAdapter = new AMapInfoWindowAdapter(this);
    public SeekBar.OnSeekBarChangeListener seekBarLisnter = new SeekBarListener(this);
    private TextWatcher mTextWater = new SearchTextWatcher(this);
    private AMap.OnMapClickListener mapClickListener = new MapClickListener(this);

    /**
     * A null fence is sent with fence id -1, and setCurFence later falls back to a default fence.
     * The fence travels as a Serializable extra.
     */
    public static void enterEditFenceActivity(Context context, Fence fence, boolean isUpdate) {
        Intent intent = new Intent(context, EditFenceActivity.class);
        intent.putExtra(EXTRA_EDITFENCE, fence);
        intent.putExtra(EXTRA_IS_UPDATE, isUpdate);
        intent.putExtra(EXTRA_FENCEID, fence == null ? -1 : fence.getFid());
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Points the map SDK's storage directory at the app's map path before any map is obtained.
        MapsInitializer.sdcardDir = PathUtils.getInstance(mBaseActivity).getMapPath(mBaseActivity).getPath();
        View mainView = mInflater.inflate(R.layout.layout_edit_fence, null);
        addMainView(mainView);
        // Binding must come before initView and setCurFence, because both use the bound views.
        ButterKnife.bind(EditFenceActivity.this, mainView);
        getDataFromIntent();
        initView();
        // mAMap is still null at this point, so setCurFence takes its full set-up branch.
        setCurFence();
    }

    /**
     * A missing fence extra leaves curFence null; when the extras are absent, the flag defaults to
     * false and the id to -1.
     */
    private void getDataFromIntent() {
        Intent intent = getIntent();
        Fence fence = (Fence) intent.getSerializableExtra(EXTRA_EDITFENCE);
        isUpdate = intent.getBooleanExtra(EXTRA_IS_UPDATE, false);
        fenceId = intent.getIntExtra(EXTRA_FENCEID, -1);
        if (fence != null) {
            curFence = fence;
        }
    }

    private void initView() {
        // The dialog cannot be cancelled; onMapLoaded or a FenceEvent hides it.
        showNoCancelWaitDialog(R.string.mj_loading);
        mSZUtil = new SafeZoneUtil(this);
        // Each step is 100 metres above 500, so progress p means a radius of 500 + 100 * p; for
        // example, 45 gives 5000.
        mSeekBar.setMax(45); // 因为最大值为5000 所以这里设置为45
        mSeekBar.setOnSeekBarChangeListener(seekBarLisnter);
        View searchLayout = mInflater.inflate(R.layout.layout_search, null);
        mTitleBar.setTitleCenterView(searchLayout, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        searchTxt = (EditTextView) searchLayout.findViewById(R.id.search_text);
        // The IME done action runs searchPoi and consumes the event; other actions return false,
        // so the editor handles them itself.
        searchTxt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean dealed = false;
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    searchPoi();
                    dealed = true;
                }
                return dealed;
            }
        });
        // The marker icon is decoded once here and reused by every paintMarker call.
        bitMapDescriptor = BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.safe_zone_my_pos));
        mSearchAddressAdapter = new SearchAddressAdapter(this);
        searchList.setAdapter(mSearchAddressAdapter);
        // Closes the search panel, restores the search icon and moves the marker to the tapped
        // result. The result's title becomes the address, so no reverse geocode runs.
        searchList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                showOrHideSearch(false);
                setSearchButton();
                KeyboardUtils.hideSoftInput(EditFenceActivity.this, searchTxt);
                SearchAddress searchAddress = searchAddresses.get(position);
                paintMarker(searchAddress.getLat(), searchAddress.getLng(),
                        searchAddress.getTitle(), null);
            }
        });
        // Any change in scroll state hides the keyboard.
        searchList.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                KeyboardUtils.hideSoftInput(EditFenceActivity.this, searchTxt);
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
    }

    /**
     * Creates a new dialog on every call; touching outside it does not dismiss it.
     */
    private void showNoCancelWaitDialog(int resId) {
        WaitDialog waitDialog = creatWaitDialog(getString(resId));
        waitDialog.setCanceledOnTouchOutside(false);
        waitDialog.show();
    }

    /**
     * Checks the input and submits the fence; the outcome arrives later as a FenceEvent in
     * onMessageEvent.
     */
    @OnClick({R.id.bt_save_safe_zone})
    void saveSafeZone() {
        String name = etFenceName.getText().toString().trim();
        String address = etFenceLocation.getText().toString().trim();
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(address)) {
            BamToast.show(R.string.fence_name_or_address_cannot_null);
        } else {
            // At most 5 fences, counted from the local store when the save would create one: an
            // add, or a home/school placeholder (fence id 0, which the server adds).
            List<Fence> list = LitepalHelper.getAllFences();
            int size = list.size();
            // With five stored fences, an edit with fenceId 7 goes through, while fenceId 0 or -1
            // is blocked.
            if (size >= 5 && fenceId <= 0) {
                BamToast.show(R.string.electronic_fence_up_to_5);
            } else {
                // A radius of -1 is sent as 500. Distance and coordinates go to the API as
                // strings, so radius 1200 becomes "1200".
                String distance = (radius == -1 ? 500 : radius) + "";
                String lng = mLatLng.longitude + "";
                String lat = mLatLng.latitude + "";
                if (isUpdate) {
                    ApiHelper.updateFence(fenceId, name, lng, lat, distance,
                            address, creatWaitDialog(getString(R.string.submiting)));
                } else {
                    ApiHelper.addFence(name, lng, lat, distance, address,
                            creatWaitDialog(getString(R.string.submiting)));
                }
            }
        }
    }

    /**
     * Only the first call, while mAMap is still null, loads the fence into the UI; later calls
     * just clear the map's overlays.
     */
    public synchronized void setCurFence() {
        if (mAMap != null) {
            mAMap.clear();
        } else {
            if (curFence == null) {
                // Without a passed fence, a default one with empty name and address and a distance
                // of 500 is used.
                curFence = new Fence("", 116.39749646, 39.90869929, 500, "");
            }
            etFenceLocation.setText(curFence.getAddress());
            etFenceName.setText(curFence.getName());
            setMap(curFence.getLat(), curFence.getLng());
            int distance= curFence.getDistance();
            // A distance of -1 means unset and becomes 500.
            if(distance==-1){
                distance=500;
            }
            radius=distance;
            // Only radii from 500 to 5000 move the seek bar. For example, 1200 gives (1200 - 500)
            // / 100 = 7, and because of integer division 1250 also gives 7.
            if (radius <= 5000 && radius >= 500) {
                mSeekBar.setProgress((radius - 500) / 100);
            }
            // A null address makes paintMarker fill the location field by reverse geocoding.
            paintMarker(curFence.getLat(), curFence.getLng(), null, null);
            // The flag passed to MyLocationListener is true for a new fence, or for an update
            // whose stored lat and lng are both -1.
            locationPhonePosition(isUpdate==false || (curFence.getLat() == -1d && curFence.getLng() == -1d));
            setTitleBar();
        }
    }

    /**
     * 定位电子围栏
     */
    private void locationPhonePosition(boolean isAddFence) {
        // The listener is created even if no request follows, because interruptThread passes it to
        // removeUpdates.
        mMyLocationListener = new MyLocationListener(this, isAddFence);
        // The permission result is compared with PackageManager.PERMISSION_DENIED, so any other
        // result counts as granted.
        if (!NetUtils.isNetConnected(this)) {
            BamToast.show(R.string.error_code_10_);
        } else if (PackageManager.PERMISSION_DENIED != 
        		checkCallingOrSelfPermission("android.permission.ACCESS_COARSE_LOCATION")) {
            // The proxy is reused across calls until interruptThread destroys it and sets it to
            // null.
            if (mLocationManagerProxy == null) {
                mLocationManagerProxy = LocationManagerProxy.getInstance(getApplicationContext());
            }
            if (mLocationManagerProxy.isProviderEnabled(LocationProviderProxy.AMapNetwork)) {
                mLocationManagerProxy.setGpsEnable(true);
                mLocationManagerProxy.requestLocationData(
                        LocationProviderProxy.AMapNetwork, -1, 5.0f, mMyLocationListener);
                // An earlier timer thread that is still alive is interrupted and dropped before
                // the new StopThreadRunnable starts.
                if (positionThread != null && positionThread.isAlive()) {
                    positionThread.interrupt();
                    positionThread = null;
                }
                positionThread = new Thread(new StopThreadRunnable(this));
                positionThread.start();
            } else {
                BamToast.show(R.string.error_locate_failed);
                // With the network provider off, it also releases any timer thread and location
                // proxy left from an earlier request.
                interruptThread();
            }

        }
    }

    /**
     * Builds a new label showing the current radius on every call. Because both adapter callbacks
     * use it, showing the info window again refreshes the text.
     */
    public View getInfoWindowView(Marker marker) {
        TextView textView = new TextView(this);
        textView.setBackgroundResource(R.drawable.safe_zone_rad_bg);
        textView.setTextSize(14f);
        textView.setTextColor(Color.rgb(255, 255, 255));
        textView.setShadowLayer(6, 0f, 0f, Color.rgb(1042, 185, 201));
        textView.setPadding(20, 15, 20, 15);
        textView.setText(getString(R.string.zone_rad2, radius));
        return textView;
    }

    /**
     * Recentres the map and redraws the marker and circle; if either coordinate is exactly 0.0,
     * nothing happens. A non-null address goes straight into the location field, null starts
     * reverse geocoding, and object is attached to the marker.
     */
    public void paintMarker(double lat, double lng, String address, String object) {
        if (Double.compare(lat, 0.0) != 0 && Double.compare(lng, 0.0) != 0) {
            mLatLng = new LatLng(lat, lng, false);
            mAMap.clear(); // 清空地图上的所有覆盖物，包括标记，点和圆
            CameraPosition.Builder target = new CameraPosition.Builder().target(mLatLng);
            // Keeps the current zoom unless it is below 15; for example, zoom 12 becomes 15 and
            // zoom 17 stays.
            float zoom = mAMap.getCameraPosition().zoom;
            if (zoom < 15) {
                zoom = 15;
            }
            target.zoom(zoom);
            mAMap.animateCamera(CameraUpdateFactory.newCameraPosition(target.build()));
            // 2.1 设置标记点信息
            MarkerOptions makOption = new MarkerOptions();
            makOption.position(mLatLng); // 设置标记点的坐标
            makOption.icon(bitMapDescriptor).anchor(0.5f, 0.7f);// 设置标记点的图标和锚点
            makOption.title("marker"); // 设置marker的标题
            Marker addMarker = mAMap.addMarker(makOption); // 在地图上动态添加标记
            curMarker= addMarker;
            addMarker.setObject(object);
            // The adapter supplies this window through getInfoWindowView, so it shows the current
            // radius.
            addMarker.showInfoWindow();

            // The circle uses the radius field, so a redraw keeps the chosen size.
            mCircle = mAMap.addCircle(new CircleOptions()
                    .center(mLatLng)
                    .radius(radius)
                    .strokeColor(getResources().getColor(R.color.safe_zone_circle_stroke_color))
                    .fillColor(getResources().getColor(R.color.safe_zone_circle_fill_color))
                    .strokeWidth(2)
                    .visible(true));
            if (address != null) {
                mAddress = address;
                etFenceLocation.setText(mAddress);
            } else {
                getAddressByMap(new LatLonPoint(lat, lng));
            }
        }
    }

    /**
     * Accepts a fix only when it carries an exception object whose error code is 0. It then draws
     * the point, geocodes it and stops location updates.
     */
    public void paintMarker(AMapLocation aMapLocation) {
        LogUtils.i("aMapLocation = " + aMapLocation);
        if (aMapLocation != null && aMapLocation.getAMapException() != null &&
                aMapLocation.getAMapException().getErrorCode() == 0) {
            paintMarker(aMapLocation.getLatitude(),
                    aMapLocation.getLongitude(), null, null);
            getAddressByMap(new LatLonPoint(aMapLocation.getLatitude(),
                    aMapLocation.getLongitude()));
            // Location stops after the first accepted fix.
            interruptThread();
        }
    }

    /**
     * Registers a new GeoSearch for this point with SafeZoneUtil before starting the search, so
     * the result goes back to this activity.
     */
    public void getAddressByMap(LatLonPoint latLonPoint) {
        mSZUtil.replaceCallback(latLonPoint, new GeoSearch(this));
        mSZUtil.geoSearch(latLonPoint, 200, "autonavi");
    }

    /**
     * An empty keyword clears the results and hides the list without a request. Otherwise it asks
     * for up to 30 POIs, page number 0, in city; PoiSearchListener receives flag and handles the
     * results. The list stays hidden while the request runs.
     */
    public void search(String keyWord, boolean flag) {
        if (TextUtils.isEmpty(keyWord)) {
            if (searchAddresses != null) {
                searchAddresses.clear();
                mSearchAddressAdapter.notifyDataSetChanged();
                searchList.setVisibility(View.GONE);
            }
            return;
        }
        searchLoad.setText(getString(R.string.safezone_no_loading));
        searchList.setVisibility(View.GONE);
        PoiSearch.Query psQuery = new PoiSearch.Query(keyWord, null, city);
        psQuery.setPageSize(30);
        psQuery.setPageNum(0);
        PoiSearch poiSearch = new PoiSearch(this, psQuery);
        poiSearch.setOnPoiSearchListener(new PoiSearchListener(this, flag));
        poiSearch.searchPOIAsyn();
    }

    /**
     * In search state it detaches map clicks, the zoom area and the seek bar listener, and hides
     * the keyboard. Otherwise it attaches them again and installs the search text watcher.
     */
    public void setTitleBar() {
        setTitle(R.string.mark_safe_zone);
        setSearchButton();
        addBackListener(true);
        if (isSearchState) {
            if(!mTitleBar.getTitleView().isShown()) {
                mTitleBar.showTitle();
            }
            mAMap.setOnMapClickListener(null);
            mTitleBar.setRightViewVisibility(View.INVISIBLE);
            zoomArea.setVisibility(View.GONE);
            KeyboardUtils.hideSoftInput(this, searchTxt);
            mSeekBar.setOnSeekBarChangeListener(null);
        } else {
            mTitleBar.setRightViewVisibility(View.VISIBLE);
            zoomArea.setVisibility(View.VISIBLE);
            mAMap.setOnMapClickListener(mapClickListener);
            KeyboardUtils.showSoftInput(searchTxt);
            searchTxt.setTextWatcher(mTextWater);
            mSeekBar.setOnSeekBarChangeListener(seekBarLisnter);
        }
    }

    /**
     * true sets up the base class's back listener, and false hides the left view.
     */
    private void addBackListener(boolean isShow) {
        if (isShow) {
            backListener();
        } else {
            mTitleBar.setLeftViewVisibility(View.GONE);
        }
    }

    /**
     * Values below 500 are ignored. mCircle must already exist, which means paintMarker has drawn
     * at least once.
     */
    public void paintRadius(int radius) {
        if (radius >= 500) {
            this.radius = radius;
            mCircle.setRadius(this.radius);
            if (curMarker!= null) {
                // Showing the window again makes getInfoWindowView rebuild the label with the new
                // radius.
                curMarker.showInfoWindow();
            }
        }
    }

    /**
     * The back button is hidden while searching and restored afterwards. Opening clears the
     * results and text, resets isHideSearchView and focuses the field; closing only swaps
     * visibility and hides the keyboard, so the results stay.
     */
    public void showOrHideSearch(boolean isShowSearch) {
        addBackListener(!isShowSearch);
        if (isShowSearch) {
            mTitleBar.titleHide();
            zoomArea.setVisibility(View.GONE);
            searchView.setVisibility(View.VISIBLE);
            KeyboardUtils.showSoftInput(searchTxt);
            searchAddresses.clear();
            searchTxt.setText("");
            isHideSearchView = false;
            mSearchAddressAdapter.notifyDataSetChanged();
            searchTxt.requestFocus();
            searchLoad.setText("");
        } else {
            mTitleBar.showTitle();
            zoomArea.setVisibility(View.VISIBLE);
            searchView.setVisibility(View.GONE);
            KeyboardUtils.hideSoftInput(this, searchTxt);
        }
    }

    /**
     * Leaves search state and puts the search icon back in the title bar.
     */
    public void hideSearchView() {
        isSearchState = false;
        showOrHideSearch(false);
        setSearchButton();
    }

    /**
     * Back first closes an open search panel; the activity closes only when the panel is hidden.
     */
    public void goBack() {
        if (searchView.getVisibility() == View.VISIBLE) {
            hideSearchView();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Gets the map from the layout's map fragment. On null it shows a toast and configures
     * nothing, so mAMap stays null.
     */
    private void setMap(double lat, double lng) {
        mAMap = ((SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map)).getMap();
        if (!AMapIsNull(mAMap)) {
            mAMap.setOnMapLoadedListener(this);
            mAMap.setOnCameraChangeListener(this);
            UiSettings uiSetting = mAMap.getUiSettings();
            uiSetting.setZoomControlsEnabled(false);
            uiSetting.setScaleControlsEnabled(true);
            uiSetting.setLogoPosition(2);
            uiSetting.setTiltGesturesEnabled(false);
            uiSetting.setRotateGesturesEnabled(false);
            mAMap.setInfoWindowAdapter(mInfoWindowAdapter);
            // A centre that is already set is kept; only a first call uses the given coordinates.
            if (mLatLng == null) {
                mLatLng = new LatLng(lat, lng, false);
            }
            LogUtils.i("mLatLng = " + mLatLng);
            // Initial zoom 15 matches the minimum zoom that paintMarker enforces.
            mAMap.moveCamera(CameraUpdateFactory.newCameraPosition(
                    new CameraPosition.Builder().target(mLatLng).zoom(15).build()));
        }
    }

    /**
     * Returns true and shows a toast when the map is null.
     */
    public boolean AMapIsNull(AMap aMap) {
        boolean isNull = false;
        if (aMap == null) {
            BamToast.show(R.string.map_not_ready);
            isNull = true;
        }
        return isNull;
    }

    /**
     * Uses the first result of the current list instead of starting a new search. With no results,
     * nothing happens after the network check.
     */
    private void searchPoi() {
        KeyboardUtils.hideSoftInput(this, searchTxt);
        String str = searchTxt.getText().toString();
        if (str.length() > 0) {
            if (!NetworkUtils.isConnected()) {
                BamToast.show(R.string.error_code_10_);
            } else if (searchAddresses != null && searchAddresses.size() > 0) {
                SearchAddress searchAddress = searchAddresses.get(0);
                isHideSearchView = true;
                // isHideSearchView is true only while this setText runs.
                searchTxt.setText(searchAddress.getTitle());
                searchTxt.setSelection(searchTxt.getText().length());
                isHideSearchView = false;
                showOrHideSearch(false);
                KeyboardUtils.hideSoftInput(this, searchTxt);
                paintMarker(searchAddress.getLat(), searchAddress.getLng(), searchAddress.getTitle(), null);
            }
        } else {
            BamToast.show(R.string.safezone_search_error_keyword_is_null);
        }
    }

    /**
     * Each step checks for null, so extra calls do nothing more. The listener is removed before
     * the proxy is destroyed and set to null, and the next locationPhonePosition then gets a new
     * proxy.
     */
    public void interruptThread() {
        if (positionThread != null && positionThread.isAlive()) {
            positionThread.interrupt();
            positionThread = null;
        }
        if (mLocationManagerProxy != null) {
            mLocationManagerProxy.removeUpdates(mMyLocationListener);
            mLocationManagerProxy.destroy();
            mLocationManagerProxy = null;
        }
    }

    /**
     * Jumps to the point without animation at zoom 15, whatever the current zoom is.
     */
    public void moveCamera(double geoLat, double geoLng) {
        mAMap.moveCamera(CameraUpdateFactory.newCameraPosition(
                new CameraPosition.Builder().target(new LatLng(geoLat, geoLng, false)).zoom(15).build()));
    }

    /**
     * Replaces the title bar's right view with a search icon; tapping it enters search state
     * through setSearchCancelView.
     */
    public void setSearchButton() {
        ImageView imageView = new ImageView(this);
        imageView.setScaleType(ImageView.ScaleType.CENTER);
        imageView.setImageResource(R.mipmap.ic_search01);
        mTitleBar.setRightLayoutListener(imageView, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setSearchCancelView();
            }
        });
    }

    /**
     * Sets the flag that setTitleBar checks to choose the search layout.
     */
    private void setSearchCancelView() {
        isSearchState = true;
        /* 显示"取消"的button,点击该button,移除searchView,回到地图界面 */
        TextView cancel = new TextView(this);
        cancel.setTextSize(15f);
        cancel.setTextColor(getResources().getColor(R.color.white));
        cancel.setGravity(Gravity.CENTER);
        cancel.setText(getResources().getString(R.string.cancel));
        mTitleBar.setRightLayoutListener(cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSearchView();

            }
        });
        showOrHideSearch(true);
    }

    /**
     * For request code 123, an OK result broadcasts a safe-zone list refresh. The screen then
     * finishes unless the result carries isBack set to true.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 123) {
            if (Activity.RESULT_OK == resultCode) {
                LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("com.ruanan.osc.ACTION_UPDATE_SAFE_ZONE_LIST"));
            }
            if (data == null || !data.getBooleanExtra("isBack", false)) {
                finish();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // System back goes through goBack, so an open search panel closes first.
        goBack();
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
    }

    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {

    }

    @Override
    protected void onDestroy() {
        // Clears the map overlays before the base class tears down.
        if (mAMap != null) {
            mAMap.clear(); // 清空地图上的所有覆盖物，包括标记，点和圆
        }
        super.onDestroy();
    }

    @Override
    public void onMapLoaded() {
        // Ends the loading dialog opened in initView.
        hideWaitDialog();
    }

    /**
     * On success the editor closes. On failure the event's object is shown as the message and is
     * cast to String.
     */
    @Override
    public void onMessageEvent(Object event) {
        if (event instanceof FenceEvent) {
            hideWaitDialog();
            FenceEvent fenceEvent = (FenceEvent) event;
            if (fenceEvent.isSuccess()) {
                finish();
            } else {
                BamToast.show((String) fenceEvent.getObj());
            }
        }
    }
}
