/*
 * Base for views that keep one selected position into an adapter and report it. Subclasses set
 * mAdapter and mSelectedPosition, supply the selected view, and call fireOnSelected after a
 * change.
 */
package com.fenrozo.babywatch2.view.wheel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;

/**
 * An adapter-backed view group with one selected position, reported to an OnItemSelectedListener.
 */
public abstract class TosAdapterView<T extends Adapter> extends ViewGroup {

    public interface OnItemSelectedListener {
        void onItemSelected(TosAdapterView<?> parent, View view, int position, long id);

        void onNothingSelected(TosAdapterView<?> parent);
    }

    protected T mAdapter;
    /**
     * Must lie within the adapter's range whenever it has items, since fireOnSelected looks up the
     * item id with it.
     */
    protected int mSelectedPosition;
    private OnItemSelectedListener mOnItemSelectedListener;

    public TosAdapterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        mOnItemSelectedListener = listener;
    }

    public int getSelectedItemPosition() {
        return mSelectedPosition;
    }

    /** The view that shows the selected item. */
    protected abstract View getSelectedView();

    protected void fireOnSelected() {
        if (mOnItemSelectedListener == null) {
            return;
        }
        // With no adapter, or an empty one, the listener hears onNothingSelected; without a
        // listener nothing is reported.
        if (mAdapter == null || mAdapter.getCount() == 0) {
            mOnItemSelectedListener.onNothingSelected(this);
        } else {
            mOnItemSelectedListener.onItemSelected(this, getSelectedView(), mSelectedPosition,
                    mAdapter.getItemId(mSelectedPosition));
        }
    }
}
