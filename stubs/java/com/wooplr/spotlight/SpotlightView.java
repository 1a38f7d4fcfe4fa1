// Stand-in for the Spotlight library's SpotlightView: an overlay on the activity's decor view
// that masks the screen except a circle around the target, circles it and shows a heading and a
// sub-heading below (or above) it. Each usageId is shown once (SharedPreferences "spotlight").
// Touch (inside the target it also clicks the target when performClick is set) or back, as
// configured, dismisses it and calls onUserClicked(usageId); with enableDismissAfterShown, only
// once the intro, line and text animations have run.
package com.wooplr.spotlight;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wooplr.spotlight.utils.SpotlightListener;

public class SpotlightView extends FrameLayout {
    private final Activity activity;
    private final LinearLayout texts;
    private final TextView heading;
    private final TextView subHeading;
    private final Paint clear = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint arc = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect targetRect = new Rect();
    private View target;
    private int maskColor = 0x70000000;
    private long introDuration = 400;
    private long fadeinTextDuration = 400;
    private long lineAnimDuration = 300;
    private boolean revealAnimation = true;
    private boolean performClick;
    private boolean dismissOnTouch = true;
    private boolean dismissOnBackPress;
    private boolean dismissAfterShown;
    private boolean shown;
    private SpotlightListener listener;
    private String usageId;

    private SpotlightView(Activity activity) {
        super(activity);
        this.activity = activity;
        setWillNotDraw(false);
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        setFocusable(true);
        setFocusableInTouchMode(true);
        clear.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        arc.setStyle(Paint.Style.STROKE);
        arc.setStrokeWidth(4);
        arc.setColor(Color.WHITE);
        texts = new LinearLayout(activity);
        texts.setOrientation(LinearLayout.VERTICAL);
        texts.setGravity(Gravity.CENTER_HORIZONTAL);
        heading = new TextView(activity);
        subHeading = new TextView(activity);
        texts.addView(heading);
        texts.addView(subHeading);
        addView(texts, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        targetRect.setEmpty();
        if (target != null) {
            int[] at = new int[2];
            int[] self = new int[2];
            target.getLocationInWindow(at);
            getLocationInWindow(self);
            targetRect.set(at[0] - self[0], at[1] - self[1],
                    at[0] - self[0] + target.getWidth(), at[1] - self[1] + target.getHeight());
        }
        int gap = 48;
        float y = targetRect.isEmpty() ? (getHeight() - texts.getHeight()) / 2f
                : targetRect.centerY() < getHeight() / 2 ? targetRect.bottom + gap
                : targetRect.top - gap - texts.getHeight();
        texts.setTranslationY(y);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(maskColor);
        if (!targetRect.isEmpty()) {
            float radius = Math.max(targetRect.width(), targetRect.height()) / 2f + 16;
            canvas.drawCircle(targetRect.exactCenterX(), targetRect.exactCenterY(), radius, clear);
            canvas.drawCircle(targetRect.exactCenterX(), targetRect.exactCenterY(), radius, arc);
        }
    }

    private SpotlightView show() {
        SharedPreferences shownIds = activity.getSharedPreferences("spotlight", Activity.MODE_PRIVATE);
        if (usageId != null) {
            if (shownIds.getBoolean(usageId, false)) {
                return this;
            }
            shownIds.edit().putBoolean(usageId, true).apply();
        }
        ((ViewGroup) activity.getWindow().getDecorView()).addView(this,
                new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        requestFocus();
        if (revealAnimation) {
            // The reveal here is only a fade of the whole overlay from transparent to opaque,
            // unlike the Spotlight library, which opens the overlay with a circular reveal around
            // the target.
            setAlpha(0);
            animate().alpha(1).setDuration(introDuration);
        }
        texts.setAlpha(0);
        // The line duration only delays the text fade-in here, because this stub draws no
        // connecting line; the Spotlight library animates a line from the target's circle towards
        // the heading during that time.
        texts.animate().alpha(1).setStartDelay(introDuration + lineAnimDuration).setDuration(fadeinTextDuration);
        postDelayed(new Runnable() {
            @Override
            public void run() {
                shown = true;
            }
        }, introDuration + lineAnimDuration + fadeinTextDuration);
        return this;
    }

    private void dismiss() {
        if (getParent() == null || (dismissAfterShown && !shown)) {
            return;
        }
        ((ViewGroup) getParent()).removeView(this);
        if (listener != null) {
            listener.onUserClicked(usageId);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_UP && dismissOnTouch && (!dismissAfterShown || shown)) {
            boolean onTarget = targetRect.contains((int) event.getX(), (int) event.getY());
            dismiss();
            if (performClick && onTarget) {
                target.performClick();
            }
        }
        return true;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && dismissOnBackPress) {
            if (event.getAction() == KeyEvent.ACTION_UP) {
                dismiss();
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    public static class Builder {
        private final SpotlightView view;

        public Builder(Activity activity) {
            view = new SpotlightView(activity);
        }

        public Builder introAnimationDuration(long duration) {
            view.introDuration = duration;
            return this;
        }

        public Builder enableRevealAnimation(boolean enable) {
            view.revealAnimation = enable;
            return this;
        }

        public Builder performClick(boolean performClick) {
            view.performClick = performClick;
            return this;
        }

        public Builder fadeinTextDuration(long duration) {
            view.fadeinTextDuration = duration;
            return this;
        }

        public Builder headingTvColor(int color) {
            view.heading.setTextColor(color);
            return this;
        }

        public Builder headingTvSize(int sizeSp) {
            view.heading.setTextSize(sizeSp);
            return this;
        }

        public Builder headingTvText(String text) {
            view.heading.setText(text);
            return this;
        }

        public Builder subHeadingTvColor(int color) {
            view.subHeading.setTextColor(color);
            return this;
        }

        public Builder subHeadingTvSize(int sizeSp) {
            view.subHeading.setTextSize(sizeSp);
            return this;
        }

        public Builder subHeadingTvText(String text) {
            view.subHeading.setText(text);
            return this;
        }

        public Builder maskColor(int color) {
            view.maskColor = color;
            return this;
        }

        public Builder target(View target) {
            view.target = target;
            return this;
        }

        public Builder lineAnimDuration(long duration) {
            view.lineAnimDuration = duration;
            return this;
        }

        public Builder lineAndArcColor(int color) {
            view.arc.setColor(color);
            return this;
        }

        public Builder dismissOnTouch(boolean dismiss) {
            view.dismissOnTouch = dismiss;
            return this;
        }

        public Builder dismissOnBackPress(boolean dismiss) {
            view.dismissOnBackPress = dismiss;
            return this;
        }

        public Builder enableDismissAfterShown(boolean enable) {
            view.dismissAfterShown = enable;
            return this;
        }

        public Builder setListener(SpotlightListener listener) {
            view.listener = listener;
            return this;
        }

        public Builder usageId(String usageId) {
            view.usageId = usageId;
            return this;
        }

        public SpotlightView show() {
            return view.show();
        }
    }
}
