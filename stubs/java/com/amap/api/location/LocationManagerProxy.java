// Stand-in for the old AMap location SDK's LocationManagerProxy. The phone's position is a
// setting: system properties amap.location.lat / amap.location.lng (default 39.9087 / 116.3975,
// Beijing) and amap.location.citycode (default "010"). Fixes reach the listener on the main
// thread: at once, then every minTime ms while minTime > 0 (minTime -1 asks for one fix).
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.location.core.AMapLocException;

import java.util.HashMap;
import java.util.Map;

public class LocationManagerProxy {
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Map<AMapLocationListener, Runnable> requests = new HashMap<>();

    private LocationManagerProxy() {
    }

    public static LocationManagerProxy getInstance(Context context) {
        return new LocationManagerProxy();
    }

    /** The position comes from the setting whichever source is allowed. */
    public void setGpsEnable(boolean enable) {
    }

    public boolean isProviderEnabled(String provider) {
        return true;
    }

    public void requestLocationData(final String provider, final long minTime, float minDistance,
                                    final AMapLocationListener listener) {
        removeUpdates(listener);
        Runnable fix = new Runnable() {
            @Override
            public void run() {
                if (minTime > 0) {
                    main.postDelayed(this, minTime);
                } else {
                    requests.remove(listener);
                }
                listener.onLocationChanged(currentLocation(provider));
            }
        };
        requests.put(listener, fix);
        main.post(fix);
    }

    private static AMapLocation currentLocation(String provider) {
        AMapLocation location = new AMapLocation(provider,
                System.getProperty("amap.location.citycode", "010"), new AMapLocException(0, "success"));
        location.setLatitude(Double.parseDouble(System.getProperty("amap.location.lat", "39.9087")));
        location.setLongitude(Double.parseDouble(System.getProperty("amap.location.lng", "116.3975")));
        location.setAccuracy(30);
        location.setTime(System.currentTimeMillis());
        return location;
    }

    public void removeUpdates(AMapLocationListener listener) {
        Runnable fix = requests.remove(listener);
        if (fix != null) {
            main.removeCallbacks(fix);
        }
    }

    public void destroy() {
        for (Runnable fix : requests.values()) {
            main.removeCallbacks(fix);
        }
        requests.clear();
    }
}
