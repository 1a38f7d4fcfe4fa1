// Stand-in for the AMap SDK's AMap: a map with no tiles that keeps the markers, circles,
// polylines, camera and listeners the app gives it, and fires its listeners on the main thread.
package com.amap.api.maps;

import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

public class AMap {
    public static final int LOCATION_TYPE_LOCATE = 1;
    private static final float MAX_ZOOM = 20f;
    private static final float MIN_ZOOM = 3f;

    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<Marker> markers = new ArrayList<>();
    private final List<Circle> circles = new ArrayList<>();
    private final List<Polyline> polylines = new ArrayList<>();
    private final UiSettings uiSettings = new UiSettings();
    private final Projection projection = new Projection(this);
    private volatile CameraPosition camera =
            new CameraPosition.Builder().target(new LatLng(39.90923, 116.397428)).zoom(10).build();
    /** The view showing this map, for its size and the info window; null until one shows it. */
    View view;
    private View infoWindow;
    private Marker infoWindowOwner;
    private float downX, downY;
    private InfoWindowAdapter infoWindowAdapter;
    private OnCameraChangeListener cameraChangeListener;
    private OnMapClickListener mapClickListener;
    private OnMapLoadedListener mapLoadedListener;
    private OnMapTouchListener mapTouchListener;
    private OnMarkerClickListener markerClickListener;

    AMap() {
        // There are no tiles to load: the map counts as loaded once the main thread gets to it.
        main.post(new Runnable() {
            @Override
            public void run() {
                if (mapLoadedListener != null) {
                    mapLoadedListener.onMapLoaded();
                }
            }
        });
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options, this::showInfoWindow, this::removeMarker);
        markers.add(marker);
        return marker;
    }

    public ArrayList<Marker> addMarkers(ArrayList<MarkerOptions> options, boolean moveToCenter) {
        ArrayList<Marker> added = new ArrayList<>();
        List<LatLng> points = new ArrayList<>();
        for (MarkerOptions option : options) {
            added.add(addMarker(option));
            if (option.getPosition() != null) {
                points.add(option.getPosition());
            }
        }
        if (moveToCenter && !points.isEmpty()) {
            fitCamera(points);
        }
        return added;
    }

    /** Centres the camera on the points' bounds at the closest zoom that shows them all. */
    private void fitCamera(List<LatLng> points) {
        double south = 90, north = -90, west = 180, east = -180;
        for (LatLng p : points) {
            south = Math.min(south, p.latitude);
            north = Math.max(north, p.latitude);
            west = Math.min(west, p.longitude);
            east = Math.max(east, p.longitude);
        }
        LatLng center = new LatLng((south + north) / 2, (west + east) / 2, false);
        float zoom = MAX_ZOOM;
        for (; zoom > MIN_ZOOM; zoom--) {
            camera = new CameraPosition.Builder().target(center).zoom(zoom).build();
            Point ne = projection.toScreenLocation(new LatLng(north, east, false));
            Point sw = projection.toScreenLocation(new LatLng(south, west, false));
            if (sw.x >= 0 && ne.y >= 0 && ne.x <= projection.width() && sw.y <= projection.height()) {
                break;
            }
        }
        moveCamera(CameraUpdateFactory.newCameraPosition(
                new CameraPosition.Builder().target(center).zoom(zoom).build()));
    }

    public Circle addCircle(CircleOptions options) {
        Circle circle = new Circle(options);
        circles.add(circle);
        return circle;
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline polyline = new Polyline(options, polylines::remove);
        polylines.add(polyline);
        return polyline;
    }

    /** The markers on the map, in the order they were added. */
    public List<Marker> getMapScreenMarkers() {
        // Lists every added marker whether or not its point lies inside the view, while the SDK's
        // method returns only the markers on screen.
        return new ArrayList<>(markers);
    }

    public void clear() {
        markers.clear();
        circles.clear();
        polylines.clear();
        hideInfoWindow();
    }

    /** Camera changes take effect at once; the listener hears of them on the main thread. */
    public void moveCamera(CameraUpdate update) {
        LatLng target = update.target != null ? update.target : camera.target;
        float zoom = Float.isNaN(update.zoomTo) ? camera.zoom : update.zoomTo;
        zoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom + update.zoomBy));
        final CameraPosition position = new CameraPosition.Builder().target(target).zoom(zoom).build();
        camera = position;
        main.post(new Runnable() {
            @Override
            public void run() {
                if (cameraChangeListener != null) {
                    cameraChangeListener.onCameraChange(position);
                    cameraChangeListener.onCameraChangeFinish(position);
                }
            }
        });
    }

    /**
     * The SDK moves the camera gradually here, but this stub makes the same instant jump as
     * moveCamera.
     */
    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    /** Nothing animates: every camera change is already complete. */
    public void stopAnimation() {
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    public float getMaxZoomLevel() {
        return MAX_ZOOM;
    }

    public float getMinZoomLevel() {
        return MIN_ZOOM;
    }

    public Projection getProjection() {
        return projection;
    }

    /** Metres per pixel at the camera target's latitude and the camera zoom. */
    public float getScalePerPixel() {
        double metresPerWorld = 2 * Math.PI * 6378137 * Math.cos(Math.toRadians(camera.target.latitude));
        return (float) (metresPerWorld / (256 * Math.pow(2, camera.zoom)));
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    /** There is no own-location layer on the blank map. */
    public void setMyLocationEnabled(boolean enabled) {
    }

    public void setMyLocationType(int type) {
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        infoWindowAdapter = adapter;
    }

    /**
     * The listener is dropped, so a tap on an info window reaches no one, while the SDK calls this
     * listener on such taps.
     */
    public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        cameraChangeListener = listener;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mapClickListener = listener;
    }

    public void setOnMapLoadedListener(OnMapLoadedListener listener) {
        mapLoadedListener = listener;
    }

    public void setOnMapTouchListener(OnMapTouchListener listener) {
        mapTouchListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    /** Touches on the map view: a tap goes to the marker under it, or else to the map. */
    boolean onTouch(MotionEvent event) {
        if (mapTouchListener != null) {
            mapTouchListener.onTouch(event);
        }
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            downY = event.getY();
        } else if (event.getActionMasked() == MotionEvent.ACTION_UP && view != null
                && Math.hypot(event.getX() - downX, event.getY() - downY)
                < ViewConfiguration.get(view.getContext()).getScaledTouchSlop()) {
            tap((int) event.getX(), (int) event.getY());
        }
        return true;
    }

    private void tap(int x, int y) {
        float reach = 24 * view.getResources().getDisplayMetrics().density;
        for (int i = markers.size() - 1; i >= 0; i--) {
            Marker marker = markers.get(i);
            if (!marker.isVisible() || !marker.isClickable() || marker.getPosition() == null) {
                continue;
            }
            Point p = projection.toScreenLocation(marker.getPosition());
            if (Math.hypot(p.x - x, p.y - y) <= reach) {
                if (markerClickListener == null || !markerClickListener.onMarkerClick(marker)) {
                    marker.showInfoWindow();
                }
                return;
            }
        }
        if (mapClickListener != null) {
            mapClickListener.onMapClick(projection.fromScreenLocation(new Point(x, y)));
        }
    }

    /** Shows the adapter's view for the marker over the map view, above the marker's point. */
    private void showInfoWindow(Marker marker) {
        hideInfoWindow();
        if (infoWindowAdapter == null || marker.getPosition() == null) {
            return;
        }
        View window = infoWindowAdapter.getInfoWindow(marker);
        if (window == null) {
            window = infoWindowAdapter.getInfoContents(marker);
        }
        if (window == null || !(view instanceof FrameLayout)) {
            return;
        }
        window.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        Point p = projection.toScreenLocation(marker.getPosition());
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        params.leftMargin = p.x - window.getMeasuredWidth() / 2;
        params.topMargin = p.y - window.getMeasuredHeight();
        ((FrameLayout) view).addView(window, params);
        infoWindow = window;
        infoWindowOwner = marker;
    }

    private void hideInfoWindow() {
        if (infoWindow != null && view instanceof FrameLayout) {
            ((FrameLayout) view).removeView(infoWindow);
        }
        infoWindow = null;
        infoWindowOwner = null;
    }

    private void removeMarker(Marker marker) {
        markers.remove(marker);
        if (marker == infoWindowOwner) {
            hideInfoWindow();
        }
    }

    public interface CancelableCallback {
        void onFinish();

        void onCancel();
    }

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);

        void onCameraChangeFinish(CameraPosition position);
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);
    }

    public interface OnMapLoadedListener {
        void onMapLoaded();
    }

    public interface OnMapTouchListener {
        void onTouch(MotionEvent event);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }
}
