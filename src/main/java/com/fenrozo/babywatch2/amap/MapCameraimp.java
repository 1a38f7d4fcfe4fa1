/*
 * Applies camera changes to the AMap held by a TrackView. A gesture's zoom direction and length
 * become a zoom delta, which is applied at once after any running animation is stopped. Limit
 * checks show a toast when the camera sits at the map's maximum or minimum zoom.
 */
package com.fenrozo.babywatch2.amap;

import com.amap.api.maps.CameraUpdateFactory;
import com.fenrozo.babywatch2.R;
import com.fenrozo.babywatch2.utils.BamToast;

public class MapCameraimp implements IMapCamera {
	TrackView mTrackView;

	MapCameraimp(TrackView mTrackView) {
		this.mTrackView = mTrackView;
	}

	private float zoomStep(float zoom_direction, int dipLen) {
		// Example: direction 3 over length 2 gives 3 * 1.5 / 2 = 2.25 zoom levels.
		return zoom_direction * 1.5f / dipLen;
	}

	@Override
	public void MaxOrMin() {
		float current = mTrackView.mAMap.getCameraPosition().zoom;

		if (current >= mTrackView.mAMap.getMaxZoomLevel()) {
			BamToast.show(R.string.map_max_zoom_text);
		} else if (current <= mTrackView.mAMap.getMinZoomLevel()) {
			BamToast.show(R.string.map_min_zoom_text);
		}
	}

	@Override
	public void moveCamera(float zoom_direction, float x_moveBy, int length) {
		float zoom = zoomStep(zoom_direction, length);
		// A zero step skips the camera update entirely.
		if (mTrackView.mAMap != null && zoom != 0) {
			mTrackView.mAMap.stopAnimation();
			mTrackView.mAMap.moveCamera(CameraUpdateFactory.zoomBy(zoom));
		}
	}

	@Override
	public void onIdle() {

	}
}
