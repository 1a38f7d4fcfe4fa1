// Stand-in for the AMap SDK's Projection: Web Mercator between LatLng and the map view's pixels,
// centred on the camera target at the camera zoom.
package com.amap.api.maps;

import android.content.res.Resources;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.view.View;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;

/**
 * Ignores the camera's bearing and tilt, which the AMap SDK's projection takes into account when
 * it maps between coordinates and pixels.
 */
public final class Projection {
    private final AMap map;

    Projection(AMap map) {
        this.map = map;
    }

    public Point toScreenLocation(LatLng latLng) {
        CameraPosition camera = map.getCameraPosition();
        double size = worldSize(camera.zoom);
        double x = (worldX(latLng.longitude) - worldX(camera.target.longitude)) * size;
        double y = (worldY(latLng.latitude) - worldY(camera.target.latitude)) * size;
        return new Point((int) Math.round(x + width() / 2.0), (int) Math.round(y + height() / 2.0));
    }

    public LatLng fromScreenLocation(Point point) {
        CameraPosition camera = map.getCameraPosition();
        double size = worldSize(camera.zoom);
        double wx = worldX(camera.target.longitude) + (point.x - width() / 2.0) / size;
        double wy = worldY(camera.target.latitude) + (point.y - height() / 2.0) / size;
        double lat = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * wy))));
        return new LatLng(lat, wx * 360 - 180);
    }

    private static double worldSize(float zoom) {
        return 256 * Math.pow(2, zoom);
    }

    private static double worldX(double lng) {
        return (lng + 180) / 360;
    }

    private static double worldY(double lat) {
        double sin = Math.sin(Math.toRadians(Math.max(-85, Math.min(85, lat))));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }

    /** The map view's size, or the screen's while the view is not laid out. */
    int width() {
        View view = map.view;
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        return view != null && view.getWidth() > 0 ? view.getWidth() : metrics.widthPixels;
    }

    int height() {
        View view = map.view;
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        return view != null && view.getHeight() > 0 ? view.getHeight() : metrics.heightPixels;
    }
}
