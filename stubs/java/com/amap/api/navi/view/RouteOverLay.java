// Stand-in for the old AMap navigation SDK's RouteOverLay: draws a planned route on an AMap as a
// line with a start and an end marker.
package com.amap.api.navi.view;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.navi.model.AMapNaviPath;
import com.amap.api.navi.model.NaviLatLng;

import java.util.List;

public class RouteOverLay {
    private final AMap map;
    private AMapNaviPath path;
    private Polyline line;
    private Marker start;
    private Marker end;

    public RouteOverLay(AMap map, AMapNaviPath path) {
        this.map = map;
        this.path = path;
    }

    public void setRouteInfo(AMapNaviPath path) {
        this.path = path;
    }

    /** Replaces what this overlay drew before with the current route. */
    public void addToMap() {
        if (start != null) {
            start.destroy();
            end.destroy();
            line.remove();
        }
        if (path == null || path.getCoordList().isEmpty()) {
            return;
        }
        List<NaviLatLng> coords = path.getCoordList();
        PolylineOptions options = new PolylineOptions();
        for (NaviLatLng point : coords) {
            options.add(new LatLng(point.getLatitude(), point.getLongitude(), false));
        }
        line = map.addPolyline(options);
        start = map.addMarker(new MarkerOptions().position(options.getPoints().get(0)));
        end = map.addMarker(new MarkerOptions()
                .position(options.getPoints().get(coords.size() - 1)));
    }
}
