// Stand-in for the AMap search SDK's PoiSearch. No search service is reached: the first page
// holds up to 5 places named after the query ("<query> 1", ...), 300 m apart in a spiral around
// the phone's position (the location stand-in's setting amap.location.lat / amap.location.lng),
// which stands for the query's city; later pages are empty. Answers with code 1000 on the main
// thread.
package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.Locale;

public class PoiSearch {
    private static final int PLACES = 5;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Query query;
    private OnPoiSearchListener listener;

    public PoiSearch(Context context, Query query) {
        this.query = query;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    public void searchPOIAsyn() {
        double lat = Double.parseDouble(System.getProperty("amap.location.lat", "39.9087"));
        double lng = Double.parseDouble(System.getProperty("amap.location.lng", "116.3975"));
        final ArrayList<PoiItem> pois = new ArrayList<>();
        int count = TextUtils.isEmpty(query.query) || query.pageNum > 0 ? 0 : Math.min(PLACES, query.pageSize);
        for (int i = 0; i < count; i++) {
            double distance = 300 * (i + 1);
            double bearing = Math.toRadians(72 * i);
            double pLat = lat + distance * Math.cos(bearing) / 111320;
            double pLng = lng + distance * Math.sin(bearing) / (111320 * Math.cos(Math.toRadians(lat)));
            String address = String.format(Locale.US, "%s%.5f° %s%.5f°", pLat < 0 ? "南纬" : "北纬",
                    Math.abs(pLat), pLng < 0 ? "西经" : "东经", Math.abs(pLng));
            pois.add(new PoiItem(new LatLonPoint(pLat, pLng), query.query + " " + (i + 1), address));
        }
        main.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onPoiSearched(new PoiResult(query, pois), 1000);
                }
            }
        });
    }

    public static class Query {
        private final String query;
        private int pageSize = 20;
        private int pageNum;

        public Query(String query, String category, String city) {
            this.query = query;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        public void setPageNum(int pageNum) {
            this.pageNum = pageNum;
        }
    }

    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int rCode);

        void onPoiItemSearched(PoiItem item, int rCode);
    }
}
