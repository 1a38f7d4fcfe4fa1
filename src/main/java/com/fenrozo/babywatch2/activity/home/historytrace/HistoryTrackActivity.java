/*
 * Shows one day's recorded location track on an AMap map and can replay it by sliding a marker
 * along the route. A day's points come from the local store through LitepalHelper. For today, or a
 * day with nothing stored, a server request is made instead, and its LocationTrackEvent result
 * reaches onMessageEvent, which then re-reads the store for curDate. setHisTrack turns the points
 * into start, middle and end markers plus one textured polyline kept in mVirtureRoad.
 * playHistoryTrack places a moving marker on the first point and starts MoveTask on a background
 * thread. The volatile flags isMoving and isPlayingTrack are shared between that worker and the UI
 * thread: day changes are refused while isMoving is set, and onPause clears both flags.
 */
package com.fenrozo.babywatch2.activity.home.historytrace;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapsInitializer;
import com.amap.api.maps.SupportMapFragment;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.fenrozo.babywatch2.R;
import com.fenrozo.babywatch2.amap.MapScaleView;
import com.fenrozo.babywatch2.api.ApiHelper;
import com.fenrozo.babywatch2.api.module.watch.LocationTrack;
import com.fenrozo.babywatch2.api.module.watch.Point;
import com.fenrozo.babywatch2.base.ScrollerBaseUIActivity;
import com.fenrozo.babywatch2.eventbus.LocationTrackEvent;
import com.fenrozo.babywatch2.litepal.LitepalHelper;
import com.fenrozo.babywatch2.utils.BamToast;
import com.fenrozo.babywatch2.utils.DateUtils;
import com.fenrozo.babywatch2.utils.MapUtils;
import com.fenrozo.babywatch2.utils.PathUtils;
import com.fenrozo.babywatch2.utils.TimeUtils;
import com.fenrozo.babywatch2.view.calendar.CalendarTitleView;
import com.fenrozo.babywatch2.view.calendar.ICalendar;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class HistoryTrackActivity extends ScrollerBaseUIActivity implements AMap.InfoWindowAdapter, AMap.OnCameraChangeListener, AMap.OnMapLoadedListener, AMap.OnMapTouchListener, AMap.OnMapClickListener, AMap.OnMarkerClickListener {

  /**
   * Milliseconds the replay thread sleeps between two steps of the moving marker.
   */
  private static final int TIME_INTERVAL = 60;
  private View centerlayout;
  //回放时每次移动的基础距离
  private static final double DISTANCE = 0.0001;
  /**
   * Set by MoveTask while it runs and checked by its loops at every step, so clearing it from the
   * UI thread (onPause) ends the replay at the next step.
   */
  public volatile boolean isMoving;
  private MapScaleView scaleView;
  private float lineWidth;
  private Marker mMoveMarker;
  /**
   * Polyline of the shown day; MoveTask reads its points, so a replay needs a drawn track.
   */
  private Polyline mVirtureRoad;
  /**
   * Date string of the shown day, in the DateUtils.dateToStr format, compared as text against
   * today's string.
   */
  private String curDate;
  private int mScreenWidth;
  private int mScreenHight;
  /**
   * 是否处于轨迹回放状态
   */
  public volatile boolean isPlayingTrack;
  public CalendarTitleView mCalendarTitle;
  public AMap mAMap;
  /**
   * One MarkerOptions per point in track order; playHistoryTrack reuses the first one for the
   * moving marker.
   */
  private ArrayList<MarkerOptions> markers = new ArrayList<>();
  /**
   * Gets the same PolylineOptions object once per point, because PolylineOptions.add returns
   * itself, so every entry refers to one object.
   */
  private ArrayList<PolylineOptions> polylines = new ArrayList<>();
  @BindView(R.id.rl_calendar)
  RelativeLayout rlCalendar;


  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The map SDK's storage directory is set before the layout holding the map fragment is
    // inflated.
    MapsInitializer.sdcardDir = PathUtils.getInstance(mBaseActivity).getMapPath(mBaseActivity).getPath();
    mTitleBar.setTitle(getString(R.string.history_track));
    backListener();
    View view = mInflater.inflate(R.layout.layout_history_track, null);
    addMainView(view);
    ButterKnife.bind(this, view);
    lineWidth = 8;
    mScreenWidth = ScreenUtils.getScreenWidth();
    mScreenHight = ScreenUtils.getScreenHeight();
    initView(view);
    setRightView();
  }

  /**
   * Refused while a replay runs. Otherwise it moves one day ahead unless curDate already equals
   * today's string, loads that day, and updates the calendar title. The today check is a string
   * comparison, so curDate must have the dateToStr format.
   */
  @OnClick(R.id.tv_next_day)
  void nextDay()
  {
      if (isMoving)
      {
        BamToast.show(getString(R.string.toast_track_running));;
      }
      else
      {
        String curTime = DateUtils.dateToStr(new Date());
        boolean isToday = curTime.equals(curDate);
        if (isToday)
        {
          BamToast.show(R.string.It_is_the_last_day);
        }
        else
        {
          curDate = DateUtils.getNextDay(curDate);
          handlerHisTrack(curDate);
          //更新日期
          Calendar calendar = TimeUtils.formatTime(curDate);
          LogUtils.i("calendar = "+calendar);
          mCalendarTitle.setCurrDay(calendar);
        }
      }
  }

  /**
   * Works like nextDay but has no lower bound, so it can step back any number of days.
   */
  @OnClick(R.id.tv_pre_day)
  void preDay()
  {
     if (isMoving)
    {
      BamToast.show(getString(R.string.toast_track_running));;
    }
    else
    {
      curDate = DateUtils.getPreDay(curDate);
      handlerHisTrack(curDate);
      //更新日期
      Calendar calendar = TimeUtils.formatTime(curDate);
      LogUtils.i("calendar = "+calendar);
      mCalendarTitle.setCurrDay(calendar);
    }
  }

  /**
   * Play button in the title bar; a tap during a replay does nothing because playHistoryTrack
   * checks isPlayingTrack.
   */
  private void setRightView() {
    ImageView imageView = new ImageView(this);
    imageView.setImageResource(R.mipmap.ic_play);
    imageView.setScaleType(ImageView.ScaleType.CENTER);
    mTitleBar.setRightLayoutListener(imageView, new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        playHistoryTrack();
      }
    });
  }

  /**
   * The calendar title view is inflated only once. It shows "today" unless the intent carries a
   * date under "intent_today_str_key". Then the map controls are limited and this activity is
   * registered as the map's listener.
   */
  @SuppressWarnings("deprecation")
  private void initView(View view) {
    if (centerlayout == null) {
      centerlayout = mInflater.inflate(R.layout.track_titlebar_center_layout, null);
      mCalendarTitle = (CalendarTitleView) centerlayout.findViewById(R.id.title_bar_calender);
      mCalendarTitle.initPopup(getString(R.string.navi_bar_text_route), new MyCalendarClickListener());
    }

    String selectedDate = getIntent().getStringExtra("intent_today_str_key");
    if (TextUtils.isEmpty(selectedDate)) {
      mCalendarTitle.setCalendarTitleText(getString(R.string.today));

    } else {
      mCalendarTitle.setCurrDay(TimeUtils.formatTime(selectedDate));
    }
    if (mCalendarTitle != null) {
      mCalendarTitle.createCalendarView();
    }

   RelativeLayout.LayoutParams  layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);
    layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
    rlCalendar.addView(centerlayout,layoutParams);
    // mAMap stays null if the map is not ready; AMapIsNull then shows a toast and the map setup is
    // skipped.
    mAMap = ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.his_map)).getMap();
    scaleView = (MapScaleView) view.findViewById(R.id.his_item_scale);
    // Tilt and rotate gestures are turned off, as are zoom and scale controls; the custom
    // scaleView takes the place of the scale control.
    if (!AMapIsNull(mAMap)) {
      UiSettings uiSettings = mAMap.getUiSettings();
      uiSettings.setZoomControlsEnabled(false);
      uiSettings.setScaleControlsEnabled(false);
      uiSettings.setTiltGesturesEnabled(false);
      uiSettings.setRotateGesturesEnabled(false);

      mAMap.setOnCameraChangeListener(this);
      mAMap.setOnMapTouchListener(this);
      mAMap.setInfoWindowAdapter(this);
      mAMap.setOnMapLoadedListener(this);
      mAMap.setOnInfoWindowClickListener(null);
      mAMap.setOnMapClickListener(this);
      mAMap.setOnMarkerClickListener(this);
    }
  }

  @Override
  public boolean onMarkerClick(Marker mMarker) {
    if (!TextUtils.isEmpty(mMarker.getTitle())) {
      BamToast.show(mMarker.getTitle());
      mAMap.moveCamera(CameraUpdateFactory.newCameraPosition(
          new CameraPosition.Builder().target(new LatLng(mMarker.getPosition().latitude, mMarker.getPosition().longitude, false)).zoom(15f).build()));
    }
    return false;
  }

  @Override
  public void onMapLoaded() {
    String curTime = DateUtils.dateToStr(Calendar.getInstance().getTime());
    handlerHisTrack(curTime);
  }

  /**
   * 回放历史轨迹<br>
   * 1.移除原有的移动图标<br>
   * 2.在起点添加移动图标<br>
   * 3.开始回放
   */
  public void playHistoryTrack() {
    if (mAMap != null && !isPlayingTrack) {
      if (mMoveMarker != null) {
        mMoveMarker.destroy();
      }
      if (markers.size() > 1) {
        MarkerOptions markerOptions = markers.get(0);
        markerOptions.icon(BitmapDescriptorFactory.fromResource(R.mipmap.marker));
        markerOptions.anchor(0.5f, 0.5f);
        mMoveMarker = mAMap.addMarker(markerOptions);
        isPlayingTrack = true;
        moveLooper();
      } else {
        BamToast.show(getString(R.string.timehelper_track_tip_no_track));
      }
    }
  }

  /**
   * Reports a missing map with a toast and returns true.
   */
  public boolean AMapIsNull(AMap aMap) {
    if (aMap == null) {
      BamToast.show(getString(R.string.map_not_ready));
      return true;
    }
    return false;
  }

  @Override
  public void onCameraChange(CameraPosition cameraPosition) {
    // The scale bar is updated on every camera change and limited to a quarter of the screen
    // width.
    if (mAMap != null) {
      scaleView.updateScaleWithLimit(
          mAMap, cameraPosition.zoom, mScreenWidth / 4);
    }
  }

  @Override
  public void onCameraChangeFinish(CameraPosition cameraPosition) {
    scaleView.updateScaleWithLimit(mAMap, cameraPosition.zoom, mScreenWidth / 4);
  }

  @Override
  public View getInfoContents(Marker marker) {
    return null;
  }

  @Override
  public View getInfoWindow(Marker marker) {

    View infoWindows = new View(getApplicationContext());
    infoWindows.setVisibility(View.GONE);
    return infoWindows;
  }

  /**
   * 处理历史轨迹<br> 如果不是今天且本地sqlite中有数据，则使用本地数据；<br> 否则联网获取
   */
  private void handlerHisTrack(String dateStr) {
    isPlayingTrack = false;
    String curTime = DateUtils.dateToStr(new Date());
    boolean isToday = curTime.equals(dateStr);
    LogUtils.i("这个日期 : " + dateStr + "是今天吗? " + isToday);
    List<LocationTrack> daoList = LitepalHelper.getLocationTracksByDate(dateStr);
    curDate = dateStr;
    if (isToday || daoList.size() == 0) {
      //今天 或者 没查到数据，需要调用服务端接口查询

      ApiHelper.getTrackList(dateStr, creatWaitDialog(getString(R.string.loading)));//服务器查询
    } else {
      setHisTrack(daoList);
    }
  }

  /**
   * Removes every overlay, including the moving marker. Both lists are emptied so the previous
   * day's options don't carry into the next draw.
   */
  private void resetAmap() {
    if (mAMap != null) {
      mAMap.clear();
    }
    markers.clear();
    polylines.clear();
  }

  /**
   * Re-reads the store after a server fetch; with no rows it only clears the map, so the previous
   * day's track doesn't stay visible.
   */
  private void setHisTrack() {
    List<LocationTrack> locationTracks = LitepalHelper.getLocationTracksByDate(curDate);
    LogUtils.i("locationTracks.size = " + locationTracks.size());
    if (locationTracks.size() > 0) {
      setHisTrack(locationTracks);
    } else {
      resetAmap(); //不然要不会生成新的，并旧的不会清楚
    }
  }

  /**
   * Each stored point is converted and turned into a marker: index 0 gets the start icon, the last
   * index the end icon, and the rest a centred dot. A single point therefore gets only the start
   * icon. All points are added to one PolylineOptions, drawn once after the loop. Null input or a
   * null map draws nothing and keeps the old overlays.
   */
  public void setHisTrack(List<LocationTrack> locationTracks) {

    if (mAMap != null && locationTracks != null) {
      LogUtils.i("locationTracks.size = " + locationTracks.size());
      resetAmap();
      PolylineOptions polylineOptions = new PolylineOptions();
      polylineOptions.visible(true);
      polylineOptions.width(lineWidth);
      polylineOptions.setCustomTexture(BitmapDescriptorFactory.fromResource(R.mipmap.amap_polyline_img));
      int j = 0;
      for (LocationTrack locationTrack : locationTracks) {
        LogUtils.i("locationTrack = " + locationTrack);
        // Stored points go through MapUtils.bd09_To_Gcj02 before they are placed on this map.
        LatLng temp = MapUtils.bd09_To_Gcj02(new LatLng(locationTrack.getLat(), locationTrack.getLng(), false));
        Point point = new Point();
        point.setLat(temp.latitude);
        point.setLon(temp.longitude);

        // The projection reflects any camera move made earlier in this loop. Whenever a point
        // falls outside the screen, the camera jumps to it at zoom 15, so the view ends near the
        // last such point.
        android.graphics.Point sceenPoint = mAMap.getProjection().toScreenLocation(new LatLng(point.getLat(), point.getLon(), false));

        //屏幕外需要移动
        if (sceenPoint.x < 0 || sceenPoint.y < 0 || sceenPoint.x > mScreenWidth || sceenPoint.y > mScreenHight) {
          mAMap.moveCamera(CameraUpdateFactory.newCameraPosition(
              new CameraPosition.Builder().target(new LatLng(point.getLat(), point.getLon(), false)).zoom(15F).build()));
        }

        MarkerOptions markerOption = new MarkerOptions();
        markerOption.position(new LatLng(point.getLat(), point.getLon(), false));
        if (j == 0) {
          markerOption.icon(BitmapDescriptorFactory.fromResource(R.mipmap.ic_start));
        } else if (j == locationTracks.size() - 1) {
          markerOption.icon(BitmapDescriptorFactory.fromResource(R.mipmap.ic_end));
        } else {
          markerOption.icon(BitmapDescriptorFactory.fromResource(R.mipmap.dot));
          markerOption.anchor(0.5f, 0.5f);
        }
        markers.add(markerOption);
        polylines.add(polylineOptions.add(new LatLng(point.getLat(), point.getLon(), false)));
        j++;
      }
      if (markers.size() > 0) {
        mAMap.addMarkers(markers, true);
      }
      if (polylineOptions.getPoints().size() > 0) {
        mVirtureRoad = mAMap.addPolyline(polylineOptions);
      }
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    Fragment fragmentById = getSupportFragmentManager().findFragmentById(R.id.his_map);
    if (fragmentById != null && fragmentById instanceof SupportMapFragment) {
      fragmentById.onResume();
    }
  }

  /**
   * The zoom is truncated to an int for restoring after the replay, e.g. 15.7 becomes 15.
   */
  public void moveLooper() {
    int zoomLevel = (int) mAMap.getCameraPosition().zoom;
    new Thread(new MoveTask(zoomLevel)).start();
  }


  /*
   * 根据点获取图标转的角度
   */
  private double getAngle(LatLng fromPoint, LatLng toPoint) {
    double slope = getSlope(fromPoint, toPoint);
    if (slope == Double.MAX_VALUE) {
      // Due east turns the icon to -90 and due west to 90, as the formula below gives near them.
      if (toPoint.latitude == fromPoint.latitude && toPoint.longitude != fromPoint.longitude) {
        return toPoint.longitude > fromPoint.longitude ? -90 : 90;
      }
      // Same longitude: north gives 0 and south gives 180. Identical points also reach this branch
      // and give 180.
      if (toPoint.latitude > fromPoint.latitude) {
        return 0;
      } else {
        return 180;
      }
    }
    float deltAngle = 0;
    if ((toPoint.latitude - fromPoint.latitude) * slope < 0) {
      deltAngle = 180;
    }
    double radio = Math.atan(slope);
    double angle = 180 * (radio / Math.PI) + deltAngle - 90;
    return angle;
  }

  /*
   * 根据点和斜率算出截距
   */
  private double getInterception(double slope, LatLng point) {
    double interception = point.latitude - slope * point.longitude;
    return interception;
  }

  /*
   * 算出斜率
   */
  private double getSlope(LatLng fromPoint, LatLng toPoint) {
    if (toPoint.longitude == fromPoint.longitude || toPoint.latitude == fromPoint.latitude) {
      return Double.MAX_VALUE;
    }
    double slope = ((toPoint.latitude - fromPoint.latitude) / (toPoint.longitude - fromPoint.longitude));
    return slope;

  }

  /*
   * 计算每次需要改变的经纬度
   */
  private double getXMoveDistance(double slope, float scalePerPixel) {
    if (slope == Double.MAX_VALUE) {
      return DISTANCE * scalePerPixel;
    }
    return Math.abs((DISTANCE * scalePerPixel * slope) / Math.sqrt(1 + slope * slope));
  }



  @Override
  public void onPause() {
    super.onPause();
    isPlayingTrack = false;
    isMoving = false;
    Fragment fragmentById = getSupportFragmentManager().findFragmentById(R.id.his_map);
    if (fragmentById != null && fragmentById instanceof SupportMapFragment) {
      fragmentById.onPause();
    }
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    if (mAMap == null) {
      return;
    }
    mAMap.setOnMapLoadedListener(null);
    mAMap.setOnCameraChangeListener(null);
    mAMap.setOnMarkerClickListener(null);
    mAMap.setInfoWindowAdapter(null);
    mAMap.setOnInfoWindowClickListener(null);
    mAMap.setOnMapClickListener(null);
    mAMap.clear();
  }

  @Override
  public void onTouch(MotionEvent event) {

  }

  @Override
  public void onMapClick(LatLng latLng) {

  }

  @Override
  public void onMessageEvent(Object event) {
    if (event instanceof LocationTrackEvent) {
      hideWaitDialog();
      LocationTrackEvent trackEvent = (LocationTrackEvent) event;
      if (trackEvent.isSuccess()) {
        setHisTrack();
        BamToast.show(R.string.data_load_complete);
      } else {
        resetAmap();
        BamToast.show((String) trackEvent.getObj());
      }
    }
  }

  /**
   * Runs off the UI thread. The marker is moved directly from this thread, while camera moves are
   * posted to the UI thread.
   */
  private class MoveTask implements Runnable {

    LatLng latLng = null;
    private int zoom;

    MoveTask(int zoom) {
      this.zoom = zoom;
    }

    @Override
    public void run() {
      isMoving = true;
      // Needs mVirtureRoad, which is set only when setHisTrack drew a polyline.
      int size = mVirtureRoad.getPoints().size();
      float scalePerPixel = mAMap.getScalePerPixel();
      // The camera target before the replay, restored together with zoom when the task ends.
      LatLng point = mAMap.getCameraPosition().target;
      for (int i = 0; i < size; i++) {
        boolean rev;
        if (!isMoving) {
          break;
        }
        LatLng startPoint = mVirtureRoad.getPoints().get(i);
        // For the last point the segment has zero length, so it gets one step and no new rotation.
        LatLng endPoint = startPoint;
        if (i < size - 1) {
          endPoint = mVirtureRoad.getPoints().get(i + 1);
        }
        mMoveMarker.setPosition(startPoint);

        if (i != size - 1) {
          float rotate = (float) getAngle(startPoint, endPoint);
          mMoveMarker.setRotateAngle(rotate);
        }
        double slope = getSlope(startPoint, endPoint);
        // rev marks travel to lower latitude, which decides whether the latitude step is added or
        // subtracted.
        if (startPoint.latitude > endPoint.latitude) { // 从上往下滑
          rev = true;
        } else {
          rev = false;
        }
        double intercept = getInterception(slope, startPoint);
        double xMoveDistance;
        if (rev) {
          xMoveDistance = getXMoveDistance(slope, scalePerPixel);
        } else {
          xMoveDistance = -1 * getXMoveDistance(slope, scalePerPixel);
        }
        // Steps the latitude until it passes endPoint in the direction of travel. Example going
        // north: start 30.0000, end 30.0010, step 0.0004 gives positions 30.0000, 30.0004 and
        // 30.0008, and 30.0012 ends the loop.
        for (double j = startPoint.latitude; !((j > endPoint.latitude) ^ rev); j = j - xMoveDistance) {

          if (!isMoving) {
            break;
          }
          if (slope != Double.MAX_VALUE) {
            // Longitude from the line equation: (latitude − intercept) / slope.
            latLng = new LatLng(j, (j - intercept) / slope, false);
          } else {
            latLng = new LatLng(j, startPoint.longitude, false);
          }
          mMoveMarker.setPosition(latLng);
          android.graphics.Point sceenPoint = mAMap.getProjection().toScreenLocation(latLng);

          //屏幕外需要移动
          if (sceenPoint.x < 0 || sceenPoint.y < 0 || sceenPoint.x > mScreenWidth || sceenPoint.y > mScreenHight) {

            // The posted Runnable reads the field latLng when it runs on the UI thread, not a copy
            // taken here.
            runOnUiThread(new Runnable() {
              @Override
              public void run() {
                mAMap.moveCamera(CameraUpdateFactory.newCameraPosition(
                    new CameraPosition.Builder().target(latLng).zoom(mAMap.getCameraPosition().zoom).build()));
              }
            });
          }
          try {
            Thread.sleep(TIME_INTERVAL);
          } catch (InterruptedException e) {
            e.printStackTrace();
            LogUtils.i("MoveTask 出错了 e = " + e);
          }
        }
      }
      // Runs after a normal finish and after a stop through isMoving, restoring the target and
      // integer zoom saved at the start.
      runOnUiThread(new Runnable() {
        @Override
        public void run() {
          mAMap.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition.Builder().target(point).zoom(zoom).build()));
        }
      });
      isPlayingTrack = false;
      isMoving = false;
    }
  }

  /**
   * A date picked in the calendar is loaded the same way as with the day arrows; it is refused
   * during a replay, and a null calendar is ignored.
   */
  private class MyCalendarClickListener implements ICalendar {

    @Override
    public void onCalendarclick(Calendar calendar) {
      if (calendar != null) {
        if (isMoving) {
          BamToast.show(getString(R.string.toast_track_running));;
        } else {
          isPlayingTrack = false;
         handlerHisTrack(DateUtils.dateToStr(calendar.getTime()));
        }
      }
    }
  }
}
