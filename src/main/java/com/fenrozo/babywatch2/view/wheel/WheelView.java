/*
 * Shows every adapter item as a child of fixed row height, five rows tall. The selected child is
 * centred, and the others stack above and below it by their distance in positions, optionally
 * wrapping round. Touch moves add up in offset, which shifts all rows; past half a row, step moves
 * the selection by one and takes a row off the offset. A release without a drag selects the tapped
 * row, and each selection change goes to the listener.
 */
package com.fenrozo.babywatch2.view.wheel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.SpinnerAdapter;

/**
 * Vertical selector: every adapter item is a child (child index = position), the selected one sits
 * in the middle row. Dragging moves the selection one row per row height, a tap on a row selects it.
 */
public class WheelView extends TosAdapterView<SpinnerAdapter> {
    private static final int VISIBLE_ROWS = 5;
    private boolean scrollCycle;
    private float unselectedAlpha = 1f;
    private int rowHeight;
    private float downY;
    private float lastY;
    private float offset;
    private boolean dragged;
    private final int touchSlop;

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setAdapter(SpinnerAdapter adapter) {
        mAdapter = adapter;
        removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            addView(adapter.getView(i, null, this));
        }
        mSelectedPosition = 0;
        requestLayout();
    }

    public void setScrollCycle(boolean scrollCycle) {
        this.scrollCycle = scrollCycle;
    }

    public void setUnselectedAlpha(float unselectedAlpha) {
        this.unselectedAlpha = unselectedAlpha;
    }

    /** Selects the position (wrapped round when cycling, else kept in range) and tells the listener. */
    public void setSelection(int position, boolean animate) {
        int count = getChildCount();
        if (count == 0) {
            return;
        }
        // Example: with 7 items and cycling on, -1 becomes 6 and 9 becomes 2; without cycling, -1
        // becomes 0 and 9 becomes 6.
        mSelectedPosition = scrollCycle ? (position % count + count) % count : Math.max(0, Math.min(count - 1, position));
        requestLayout();
        fireOnSelected();
    }

    @Override
    protected View getSelectedView() {
        return getChildAt(mSelectedPosition);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            // With no height limit the wheel takes 40 dp per row, so at density 2 it is 400 px
            // tall with 80 px rows.
            height = (int) (40 * getResources().getDisplayMetrics().density) * VISIBLE_ROWS;
        }
        // Kept at least 1 because touch handling divides by the row height.
        rowHeight = Math.max(1, height / VISIBLE_ROWS);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(rowHeight, MeasureSpec.EXACTLY));
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int count = getChildCount();
        int width = r - l;
        int height = b - t;
        // Example: a 500 px tall wheel with 100 px rows puts the selected row's top at 200 plus
        // the drag offset.
        int middleTop = (height - rowHeight) / 2 + (int) offset;
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            int distance = i - mSelectedPosition;
            if (scrollCycle && count > 0) {
                // When cycling, the distance is folded to about half the count either way, so with
                // 7 items and item 0 selected, item 6 sits one row above rather than six below.
                distance = ((distance + count / 2) % count + count) % count - count / 2;
            }
            int top = middleTop + distance * rowHeight;
            // Rows wholly outside the view are laid out with zero size.
            if (top > -rowHeight && top < height) {
                child.layout(0, top, width, top + rowHeight);
            } else {
                child.layout(0, 0, 0, 0);
            }
            child.setAlpha(i == mSelectedPosition ? 1f : unselectedAlpha);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getChildCount() == 0) {
            return false;
        }
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = lastY = y;
                dragged = false;
                // Stops the parent from taking the gesture, so the whole drag stays with the
                // wheel.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                offset += y - lastY;
                lastY = y;
                dragged |= Math.abs(y - downY) > touchSlop;
                // Example with 100 px rows: an offset of 70 selects the previous item and leaves
                // -30, so the new row starts 30 px above centre. At an end of a non-cycling wheel,
                // step returns false and clears the offset, so the wheel stops there.
                while (offset > rowHeight / 2f && step(-1)) {
                    offset -= rowHeight;
                }
                while (offset < -rowHeight / 2f && step(1)) {
                    offset += rowHeight;
                }
                requestLayout();
                break;
            case MotionEvent.ACTION_UP:
                if (!dragged) {
                    // A tap picks a row by its distance from the centre: on a 500 px tall wheel
                    // with 100 px rows, a tap at y 380 gives round(1.3) = 1, the item below the
                    // selection.
                    step(Math.round((y - getHeight() / 2f) / rowHeight));
                }
                // fall through
            case MotionEvent.ACTION_CANCEL:
                offset = 0;
                requestLayout();
                break;
        }
        return true;
    }

    /** Moves the selection by delta rows; false (and the offset cleared) at an end of a non-cycling wheel. */
    private boolean step(int delta) {
        int target = mSelectedPosition + delta;
        if (delta == 0) {
            return false;
        }
        if (!scrollCycle && (target < 0 || target >= getChildCount())) {
            offset = 0;
            return false;
        }
        setSelection(target, false);
        return true;
    }
}
