/*
 * One checked flag drives the drawing: onDraw picks the track colour from it and puts the knob at
 * the left or right end. performClick and setChecked report changes to the single listener, while
 * setCheckedNoEvent only redraws.
 */
package com.fenrozo.babywatch2.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.fenrozo.babywatch2.R;

/**
 * On/off switch drawn as a rounded track with a round knob; a click flips it.
 */
public class SwitchButton extends View {

    public interface OnCheckedChangeListener {
        void onCheckedChanged(SwitchButton view, boolean isChecked);
    }

    private boolean checked;
    private OnCheckedChangeListener listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // 50×28 dp by default, so a density-2 screen asks for 100×56 px; resolveSize lets an exact
        // size from the layout win, or an at-most limit cap it.
        setMeasuredDimension(resolveSize((int) (50 * density), widthMeasureSpec),
                resolveSize((int) (28 * density), heightMeasureSpec));
    }

    @Override
    @SuppressWarnings("deprecation")
    protected void onDraw(Canvas canvas) {
        float h = getHeight();
        float w = getWidth();
        rect.set(0, 0, w, h);
        paint.setColor(getResources().getColor(checked ? R.color.main_color : R.color.main_gray));
        // A corner radius of half the height turns both ends of the track into semicircles.
        canvas.drawRoundRect(rect, h / 2, h / 2, paint);
        paint.setColor(Color.WHITE);
        // The knob keeps a margin of a tenth of the height: at h = 56 the radius is 28 - 5.6 =
        // 22.4.
        float radius = h / 2 - h / 10;
        canvas.drawCircle(checked ? w - h / 2 : h / 2, h / 2, radius, paint);
    }

    @Override
    public boolean performClick() {
        // Toggles first, so the listener sees the new state before the click listeners run.
        setChecked(!checked);
        return super.performClick();
    }

    public boolean isChecked() {
        return checked;
    }

    /**
     * Tells the listener only when the state changes.
     */
    public void setChecked(boolean checked) {
        if (this.checked != checked) {
            setCheckedNoEvent(checked);
            if (listener != null) {
                listener.onCheckedChanged(this, checked);
            }
        }
    }

    public void setCheckedNoEvent(boolean checked) {
        this.checked = checked;
        invalidate();
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.listener = listener;
    }
}
