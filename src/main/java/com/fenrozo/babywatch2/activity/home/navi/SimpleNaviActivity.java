/*
 * Shows the route that the shared AMapNavi instance currently holds. The overlay is drawn, and the
 * camera moves to the route's first coordinate at zoom 16.5. The route's length and time are
 * formatted into one text, which is both shown and spoken through TTSController. The activity's
 * lifecycle calls drive the MapView, and speech stops when the screen is destroyed.
 */
package com.fenrozo.babywatch2.activity.home.navi;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.model.AMapNaviPath;
import com.amap.api.navi.model.NaviLatLng;
import com.amap.api.navi.view.RouteOverLay;
import com.fenrozo.babywatch2.R;
import com.fenrozo.babywatch2.base.ScrollerBaseUIActivity;
import com.fenrozo.babywatch2.utils.BamToast;
import com.fenrozo.babywatch2.utils.TTSController;

/**
 * Guidance along the route last planned on SimpleNaviRouteActivity, real or emulated (extra
 * ISEMULATOR): the route on the map with its length and time, which are also spoken. The route
 * screen stays the navigator's listener and speaks its prompts.
 */
public class SimpleNaviActivity extends ScrollerBaseUIActivity {

    private MapView mMapView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This flag only picks the title; the screen draws the same route either way.
        boolean isEmulator = getIntent().getBooleanExtra(SimpleNaviRouteActivity.ISEMULATOR, false);
        mTitleBar.setTitle(getString(isEmulator ? R.string.navi_emulator : R.string.navi_gps));
        backListener();
        View view = mInflater.inflate(R.layout.activity_simple_navi, null);
        addMainView(view);
        mMapView = (MapView) view.findViewById(R.id.simple_navi_map);
        mMapView.onCreate(savedInstanceState);

        AMapNaviPath path = AMapNavi.getInstance(this).getNaviPath();
        // With no planned route there is nothing to draw, so the screen closes. mMapView has
        // already been created, so onDestroy can still use it.
        if (path == null) {
            BamToast.show(R.string.navi_no_route);
            finish();
            return;
        }
        AMap map = mMapView.getMap();
        RouteOverLay overLay = new RouteOverLay(map, path);
        overLay.addToMap();
        NaviLatLng start = path.getCoordList().get(0);
        // The zoom is set first, and then the camera is centred on the start point.
        map.moveCamera(CameraUpdateFactory.zoomTo(16.5f));
        map.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(start.getLatitude(), start.getLongitude(), false)));

        String info = getString(R.string.navi_route_info, length(path.getAllLength()), time(path.getAllTime()));
        ((TextView) view.findViewById(R.id.tv_navi_info)).setText(info);
        TTSController.getInstance(this).playText(info);
    }

    private String length(int metres) {
        // Under a kilometre, whole metres are shown; otherwise kilometres are passed as a float,
        // so 1500 m gives 1.5.
        return metres < 1000 ? getString(R.string.navi_length_m, metres)
                : getString(R.string.navi_length_km, metres / 1000f);
    }

    private String time(int seconds) {
        // Rounds up to whole minutes: 61 s gives 2 min, and 3700 s gives 62 min, which is shown as
        // 1 h 2 min.
        int minutes = (seconds + 59) / 60;
        return minutes < 60 ? getString(R.string.navi_time_min, minutes)
                : getString(R.string.navi_time_h, minutes / 60, minutes % 60);
    }

    @Override
    public void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    protected void onDestroy() {
        // Stopping speech here cuts off the spoken route summary if the user leaves before it
        // ends.
        super.onDestroy();
        mMapView.onDestroy();
        TTSController.getInstance(this).stopSpeaking();
    }
}
