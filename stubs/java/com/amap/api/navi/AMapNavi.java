// Stand-in for the old AMap navigation SDK's AMapNavi: plans a straight route between the given
// points, with its haversine length and a time at a fixed speed (driving 40 km/h, walking
// 4.5 km/h), and tells its listeners on the main thread: onInitNaviSuccess when a listener is
// set, then onCalculateRouteSuccess for each accepted route request.
package com.amap.api.navi;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.navi.model.AMapNaviPath;
import com.amap.api.navi.model.NaviLatLng;

import java.util.ArrayList;
import java.util.List;

public class AMapNavi {
    public static final int DrivingDefault = 0;
    private static final double DRIVE_SPEED = 40 / 3.6;
    private static final double WALK_SPEED = 4.5 / 3.6;
    private static AMapNavi instance;

    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<AMapNaviListener> listeners = new ArrayList<>();
    private AMapNaviPath naviPath;

    private AMapNavi() {
    }

    public static synchronized AMapNavi getInstance(Context context) {
        if (instance == null) {
            instance = new AMapNavi();
        }
        return instance;
    }

    public void setAMapNaviListener(final AMapNaviListener listener) {
        if (listener == null || listeners.contains(listener)) {
            return;
        }
        listeners.add(listener);
        main.post(new Runnable() {
            @Override
            public void run() {
                if (listeners.contains(listener)) {
                    listener.onInitNaviSuccess();
                }
            }
        });
    }

    public void removeAMapNaviListener(AMapNaviListener listener) {
        listeners.remove(listener);
    }

    /** The position comes from the location stand-in; there is no receiver to switch. */
    public boolean startGPS() {
        return true;
    }

    public boolean stopGPS() {
        return true;
    }

    public void destroy() {
        synchronized (AMapNavi.class) {
            if (instance == this) {
                instance = null;
            }
        }
        listeners.clear();
        naviPath = null;
    }

    /**
     * The strategy is ignored, and only the first point of from and of to is used; the route is
     * straight segments through them and the waypoints, not the SDK's road route.
     */
    public boolean calculateDriveRoute(List<NaviLatLng> from, List<NaviLatLng> to,
                                       List<NaviLatLng> wayPoints, int strategy) {
        if (from == null || to == null || from.isEmpty() || to.isEmpty()) {
            return false;
        }
        List<NaviLatLng> points = new ArrayList<>();
        points.add(from.get(0));
        if (wayPoints != null) {
            points.addAll(wayPoints);
        }
        points.add(to.get(0));
        return plan(points, DRIVE_SPEED);
    }

    public boolean calculateWalkRoute(NaviLatLng from, NaviLatLng to) {
        List<NaviLatLng> points = new ArrayList<>();
        points.add(from);
        points.add(to);
        return plan(points, WALK_SPEED);
    }

    /**
     * Route failures never reach onCalculateRouteFailure in this stub: a rejected request only
     * returns false, and every other plan succeeds.
     */
    private boolean plan(List<NaviLatLng> points, double speed) {
        if (points.contains(null)) {
            return false;
        }
        double length = 0;
        for (int i = 1; i < points.size(); i++) {
            length += haversine(points.get(i - 1), points.get(i));
        }
        final AMapNaviPath path = new AMapNaviPath(points, (int) Math.round(length),
                (int) Math.round(length / speed));
        main.post(new Runnable() {
            @Override
            public void run() {
                naviPath = path;
                for (AMapNaviListener listener : new ArrayList<>(listeners)) {
                    listener.onCalculateRouteSuccess();
                }
            }
        });
        return true;
    }

    private static double haversine(NaviLatLng a, NaviLatLng b) {
        double dLat = Math.toRadians(b.getLatitude() - a.getLatitude());
        double dLng = Math.toRadians(b.getLongitude() - a.getLongitude());
        double h = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(a.getLatitude()))
                * Math.cos(Math.toRadians(b.getLatitude())) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(h));
    }

    public AMapNaviPath getNaviPath() {
        return naviPath;
    }
}
