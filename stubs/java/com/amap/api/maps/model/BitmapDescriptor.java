// Stand-in for the AMap SDK's BitmapDescriptor: the image of a marker or line texture; the blank
// stand-in map draws none, so it only names its source.
package com.amap.api.maps.model;

import android.graphics.Bitmap;

public final class BitmapDescriptor {
    private final Bitmap bitmap;
    private final int resourceId;

    BitmapDescriptor(Bitmap bitmap, int resourceId) {
        this.bitmap = bitmap;
        this.resourceId = resourceId;
    }

    @Override
    public String toString() {
        return bitmap != null ? "bitmap " + bitmap.getWidth() + "x" + bitmap.getHeight()
                : "resource 0x" + Integer.toHexString(resourceId);
    }
}
