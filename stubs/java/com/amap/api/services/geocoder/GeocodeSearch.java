// Stand-in for the AMap search SDK's GeocodeSearch. No address service is reached: a reverse
// geocode names the point by its coordinates (e.g. "北纬39.90870° 东经116.39750°", province "")
// and answers with code 1000 on the main thread; a query without a point gets code 1901.
package com.amap.api.services.geocoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;

import java.util.Locale;

public class GeocodeSearch {
    public static final String AMAP = "autonavi";
    private final Handler main = new Handler(Looper.getMainLooper());
    private OnGeocodeSearchListener listener;

    public GeocodeSearch(Context context) {
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    public void getFromLocationAsyn(final RegeocodeQuery query) {
        final LatLonPoint point = query == null ? null : query.getPoint();
        main.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (point == null) {
                    listener.onRegeocodeSearched(null, 1901);
                    return;
                }
                String address = String.format(Locale.US, "%s%.5f° %s%.5f°",
                        point.getLatitude() < 0 ? "南纬" : "北纬", Math.abs(point.getLatitude()),
                        point.getLongitude() < 0 ? "西经" : "东经", Math.abs(point.getLongitude()));
                listener.onRegeocodeSearched(new RegeocodeResult(query, new RegeocodeAddress(address, "")), 1000);
            }
        });
    }

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int rCode);

        void onGeocodeSearched(GeocodeResult result, int rCode);
    }
}
