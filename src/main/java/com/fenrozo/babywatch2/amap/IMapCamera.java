/*
 * Declares camera operations for a map: gesture zoom, zoom-limit feedback and an idle hook.
 */
package com.fenrozo.babywatch2.amap;

public interface IMapCamera {

	public void moveCamera(float zoom_direction, float x_moveBy, int length);

	public void MaxOrMin();

	public void onIdle();
}
