/*
 * Shows one bitmap through two matrices: base fits the drawable, centred, into the view, and zoom
 * holds the user's zoom and pan in view coordinates on top of it. setImage and onSizeChanged
 * rebuild base through fit, while taps, drags and pinches change zoom. After every change, apply
 * limits zoom so the picture cannot leave the view, joins base then zoom, and sets the result as
 * the image matrix. Both gesture detectors see every touch event, and the GestureDetector decides
 * whether the event is consumed.
 */
package com.fenrozo.babywatch2.view.ximageview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * An ImageView showing one picture fitted to the view, which pinch and double tap zoom (1x to 4x)
 * and a finger drags; taps, long presses and double taps are reported to the OnActionListener.
 */
public class XImageView extends ImageView {

    public interface OnActionListener {
        /**
         * source is the bitmap's bounds from (0,0) to its width and height, or an empty Rect when
         * the bitmap is null and success is false.
         */
        void onSetImageFinished(XImageView iv, boolean success, Rect source);

        /**
         * onImage is true when the tap falls inside the picture's current on-screen rectangle
         * after fitting and zooming.
         */
        void onSingleTapped(XImageView ivItem, MotionEvent e, boolean onImage);

        void onLongPressed(XImageView ivItem, MotionEvent e);

        /** True when the listener handled it; otherwise the view toggles its zoom. */
        boolean onDoubleTapped(XImageView ivItem, MotionEvent e);
    }

    /**
     * Upper bound for the zoom factor in pinch zoom, which also keeps it at or above 1; a double
     * tap only goes from 1x to 2x.
     */
    private static final float MAX_SCALE = 4f;
    private OnActionListener actionListener;
    private final Matrix base = new Matrix();
    /**
     * Holds only uniform scales and translations, so its x scale is the zoom factor; reset means
     * 1x, the plain fitted picture.
     */
    private final Matrix zoom = new Matrix();
    private final GestureDetector gestures;
    private final ScaleGestureDetector scales;

    public XImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // setImageMatrix only affects drawing when the scale type is MATRIX.
        setScaleType(ScaleType.MATRIX);
        gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // The down event must be consumed, or the view would not receive the rest of the
                // gesture and no scroll, tap or double tap would be detected.
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (actionListener != null) {
                    actionListener.onSingleTapped(XImageView.this, e, imageRect().contains(e.getX(), e.getY()));
                }
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                if (actionListener != null) {
                    actionListener.onLongPressed(XImageView.this, e);
                }
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (actionListener == null || !actionListener.onDoubleTapped(XImageView.this, e)) {
                    // Any zoom above 1x goes back to the fitted picture; at 1x the picture doubles
                    // around the tapped point, so that point stays under the finger before apply
                    // clamps it.
                    if (currentScale() > 1f) {
                        zoom.reset();
                    } else {
                        zoom.postScale(2f, 2f, e.getX(), e.getY());
                    }
                    apply();
                }
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                // The distances are the old position minus the new one, so they are negated to
                // move with the finger; at 1x apply resets zoom, so dragging does nothing.
                zoom.postTranslate(-dx, -dy);
                apply();
                return true;
            }
        });
        scales = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector d) {
                // s is the step that takes the current factor to the clamped target. For example,
                // at 3x with a gesture factor of 1.5 the target 4.5 is clamped to 4, so s = 4/3;
                // at 1x with 0.8 the target is clamped to 1, so s = 1.
                float s = Math.max(1f, Math.min(MAX_SCALE, currentScale() * d.getScaleFactor())) / currentScale();
                zoom.postScale(s, s, d.getFocusX(), d.getFocusY());
                apply();
                return true;
            }
        });
    }

    public void setActionListener(OnActionListener listener) {
        actionListener = listener;
    }

    public void setImage(Bitmap bitmap) {
        setImageBitmap(bitmap);
        // zoom is reset before fit, so a new picture always starts at 1x.
        zoom.reset();
        fit();
        if (actionListener != null) {
            actionListener.onSetImageFinished(this, bitmap != null,
                    bitmap == null ? new Rect() : new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()));
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // base depends on the view size; the existing zoom is kept and clamped again by apply.
        fit();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The scale detector's return value is ignored; consumption depends on the
        // GestureDetector, with super as the fallback.
        scales.onTouchEvent(event);
        return gestures.onTouchEvent(event) || super.onTouchEvent(event);
    }

    /** Centres the picture and scales it to fit the view. */
    private void fit() {
        base.reset();
        // With no drawable, or before layout when the size is 0, base stays the identity.
        if (getDrawable() != null && getWidth() > 0 && getHeight() > 0) {
            // CENTER scales uniformly so the whole picture fits and is centred. For example,
            // 1000x500 in a 500x500 view scales by 0.5 to 500x250, placed 125 down from the top.
            base.setRectToRect(new RectF(0, 0, getDrawable().getIntrinsicWidth(), getDrawable().getIntrinsicHeight()),
                    new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        }
        apply();
    }

    /** Keeps the zoomed picture from leaving the view, then shows it. */
    private void apply() {
        if (currentScale() <= 1f) {
            zoom.reset();
        } else {
            RectF r = imageRect();
            // A side smaller than the view is centred; a larger one is shifted only to close a gap
            // at an edge. For example, with a view width of 500 and left 30, right 1030, dx =
            // min(0,-30) + max(0,-530) = -30, which puts the left edge at 0.
            float dx = r.width() <= getWidth() ? getWidth() / 2f - r.centerX() : Math.min(0, -r.left) + Math.max(0, getWidth() - r.right);
            float dy = r.height() <= getHeight() ? getHeight() / 2f - r.centerY() : Math.min(0, -r.top) + Math.max(0, getHeight() - r.bottom);
            zoom.postTranslate(dx, dy);
        }
        // base is applied first and zoom after it, so zoom works in view coordinates, as the
        // gesture focus points do.
        Matrix m = new Matrix(base);
        m.postConcat(zoom);
        setImageMatrix(m);
    }

    private float currentScale() {
        float[] v = new float[9];
        zoom.getValues(v);
        return v[Matrix.MSCALE_X];
    }

    /**
     * Returns the drawable's bounds mapped through base and zoom, in view coordinates; with no
     * drawable it is empty, so contains is false and a tap is reported as off the image.
     */
    private RectF imageRect() {
        RectF r = new RectF();
        if (getDrawable() != null) {
            r.set(0, 0, getDrawable().getIntrinsicWidth(), getDrawable().getIntrinsicHeight());
            Matrix m = new Matrix(base);
            m.postConcat(zoom);
            m.mapRect(r);
        }
        return r;
    }
}
