// Stand-in for the AMap SDK's Marker: a point on the map with its title, icon, data object and
// state; its map shows its info window and forgets it when destroyed.
package com.amap.api.maps.model;

import java.util.function.Consumer;

/**
 * Only holds a marker's state: setting its position, icon, angle or visibility redraws nothing,
 * while the AMap SDK updates the drawn marker.
 */
public final class Marker {
    private final Consumer<Marker> onShowInfoWindow;
    private final Consumer<Marker> onDestroy;
    private volatile LatLng position;
    private volatile float rotateAngle;
    private final String title;
    private BitmapDescriptor icon;
    private Object object;
    private boolean visible = true;
    private boolean clickable = true;

    public Marker(MarkerOptions options, Consumer<Marker> onShowInfoWindow, Consumer<Marker> onDestroy) {
        this.onShowInfoWindow = onShowInfoWindow;
        this.onDestroy = onDestroy;
        position = options.getPosition();
        title = options.getTitle();
        icon = options.getIcon();
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
    }

    public String getTitle() {
        return title;
    }

    public void setIcon(BitmapDescriptor icon) {
        this.icon = icon;
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }

    public void setObject(Object object) {
        this.object = object;
    }

    public Object getObject() {
        return object;
    }

    public void setRotateAngle(float rotateAngle) {
        this.rotateAngle = rotateAngle;
    }

    public float getRotateAngle() {
        return rotateAngle;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public boolean isClickable() {
        return clickable;
    }

    public void setClickable(boolean clickable) {
        this.clickable = clickable;
    }

    public void showInfoWindow() {
        onShowInfoWindow.accept(this);
    }

    public void destroy() {
        onDestroy.accept(this);
    }
}
