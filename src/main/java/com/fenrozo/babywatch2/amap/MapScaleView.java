/*
 * Shows a map scale bar whose pixel width spans a fixed ground distance, picked from a table by
 * the integer zoom level and labelled in metres or kilometres. The bar width is that distance
 * divided by the map's metres per pixel. The limited variant also caps the width at a given
 * maximum. The bar row is hidden when the zoom is below 4 or past the table, or when the scale is
 * not positive.
 */
package com.fenrozo.babywatch2.amap;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.fenrozo.babywatch2.R;

public class MapScaleView extends LinearLayout {

	private LinearLayout mLinearLayout;
	private TextView mTextView;
	private RelativeLayout mRelayout;

	/**
	 * Converts dp to pixels using the display density relative to the 160 dpi baseline.
	 */
	class DensityConverter {
		private float dpi = 0;
		private float scale = 0;
		private DisplayMetrics metrics;

		public DensityConverter(Context context) {
			metrics = context.getApplicationContext().getResources()
					.getDisplayMetrics();
			this.setDpi(metrics.densityDpi);
			// Example: 480 dpi gives a scale of 3, so 3 dp becomes 9 px.
			scale = getDpi() / 160;
		}

		public float getDpi() {
			return dpi;
		}

		public void setDpi(float dpi) {
			this.dpi = dpi;
		}

		/**
		 * Converts a dp value to pixels, rounded.
		 */
		public int toPx(float dpValue) {
			return (int) (0.5f + scale * dpValue);
		}
	}

	private Context mContext;

	public MapScaleView(Context context) {
		super(context);
		initView(context);
	}

	public MapScaleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public MapScaleView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	/**
	 * Every constructor calls this to inflate the layout and cache the bar row, its label and the
	 * bar itself.
	 */
	public void initView(Context context) {
		this.mContext = context;
		LayoutInflater layoutInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		layoutInflater.inflate(R.layout.layout_mapscale, this);
		mLinearLayout = (LinearLayout)findViewById(R.id.layout_scale);
		mTextView = (TextView)findViewById(R.id.item_scale_text);
		mRelayout = (RelativeLayout)findViewById(R.id.item_scale_content);
	}

	/**
	 * Returns the bar width in pixels, capped at width when width is positive, or -1 when zoom or
	 * scale is out of range.
	 */
	private int getMin(int[] zoomStandard, AMap aMap, float mapZoom, int width) {
		int length = -1;
		int mapZoomInt = (int) mapZoom;
		float scale = aMap.getScalePerPixel();
		if (mapZoomInt > 3 && mapZoomInt < zoomStandard.length && scale > 0) {
			// Example: zoom 15.7 uses index 15, which is 200 m; at 0.5 m per pixel that gives 400
			// px.
			length = (int) (zoomStandard[mapZoomInt] / scale);
			if (width > 0) {
				length = Math.min(length, width);
			}
		}
		return length;
	}

	public void updateScale(AMap aMap, float mapZoom) {
		// Ground distance in metres for each integer zoom; indices 0 to 3 go unused because the
		// zoom must exceed 3.
		int[] zoomStandard = { 0, 0, 0, 0, 500000, 200000, 100000, 50000,
				30000, 20000, 10000, 5000, 2000, 1000, 500, 200, 100, 50, 25, 10,
				5 };
		int mapZoomInt = (int) mapZoom;
		float scale = aMap.getScalePerPixel();
		if (mapZoomInt > 3 && mapZoomInt < zoomStandard.length && scale > 0) {
			int scaleLocal = zoomStandard[mapZoomInt];
			int widthScale = (int) (scaleLocal / scale);
			if (widthScale > 0) {
				mRelayout
						.setLayoutParams(new LinearLayout.LayoutParams(
								widthScale,
								new DensityConverter(mContext).toPx(3F)));
				String region = null;
				// Example: 500 becomes "500m" and 5000 becomes "5km"; integer division drops any
				// fraction of a kilometre.
				if (scaleLocal < 1000) {
					region = String.format("%dm", scaleLocal);
				} else {
					region = String.format("%dkm", scaleLocal / 1000);
				}
				mTextView.setText(region);
				mLinearLayout.setVisibility(View.VISIBLE);
			} else {
				mLinearLayout.setVisibility(View.INVISIBLE);
			}
		} else {
			mLinearLayout.setVisibility(View.INVISIBLE);
		}
	}

	public void updateScaleWithLimit(AMap aMap, float mapZoom, int width) {
		int[] zoomStandard = { 0, 0, 0, 0, 500000, 200000, 100000, 50000,
				30000, 20000, 10000, 5000, 2000, 1000, 500, 200, 100, 50, 25, 10,
				5 };
		int mapZoomInt = (int) mapZoom;
		
		width = getMin(zoomStandard, aMap, mapZoom, width);
		if (width > 0) {
			// A positive width means getMin already checked that the zoom index is within the
			// table.
			int scale = zoomStandard[mapZoomInt];

			mRelayout
					.setLayoutParams(new LinearLayout.LayoutParams(
							width,
							new DensityConverter(mContext).toPx(3F)));
			String region = null;
			if (scale < 1000) {
				region = String.format("%dm", scale);
			} else {
				region = String.format("%dkm", scale / 1000);
			}
			mTextView.setText(region);
			mLinearLayout.setVisibility(View.VISIBLE);
		} else {
			mLinearLayout.setVisibility(View.INVISIBLE);
		}
	}

}
