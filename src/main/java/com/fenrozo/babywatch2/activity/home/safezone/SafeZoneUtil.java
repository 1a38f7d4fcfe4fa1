/*
 * Looks up a street address for a map point through AMap reverse geocoding and hands the result to
 * a callback registered for that point. Callbacks wait in a Hashtable keyed by the point's
 * "latitude:longitude" text. addCallback or replaceCallback has to run before geoSearch, because
 * the reply is matched back by the key of the query's point. The single GeocodeSearch instance
 * reports through the inner listener, which forwards to searchSuccess, and that removes the
 * callback so each one fires at most once per reply.
 */
package com.fenrozo.babywatch2.activity.home.safezone;

import android.content.Context;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.fenrozo.babywatch2.utils.NetUtils;

import java.util.Hashtable;

public class SafeZoneUtil {
    private Context mContext;
    /**
     * The listener keeps a back reference to this object and forwards every reverse-geocode reply
     * to searchSuccess.
     */
    private COnGeocodeSearchListener listtener = new COnGeocodeSearchListener(this);
    /**
     * Holds the callbacks still waiting for a reply. searchSuccess takes an entry out when its
     * reply arrives, and replaceCallback empties the table.
     */
    private Hashtable<String, IGeoSearch> mHash = new Hashtable<>();
    private GeocodeSearch gSearch;

    public SafeZoneUtil(Context context) {
        mContext = context;
        gSearch = new GeocodeSearch(mContext);
        gSearch.setOnGeocodeSearchListener(listtener);
    }

    private String getHashKey(LatLonPoint point) {
        // The two doubles are joined as text, so (31.2, 121.5) gives "31.2:121.5". A reply is only
        // matched when its point prints exactly the same digits, and a null point maps to "".
        return point == null ? "" : point.getLatitude() + ":" + point.getLongitude();
    }

    class COnGeocodeSearchListener implements GeocodeSearch.OnGeocodeSearchListener {
        private SafeZoneUtil szUtil;

        public COnGeocodeSearchListener(SafeZoneUtil zoneUtil) {
            szUtil = zoneUtil;
        }

        @Override
        public void onRegeocodeSearched(final RegeocodeResult result, final int rcode) {
            synchronized (this) {
                if (szUtil != null) {

                    szUtil.searchSuccess(result, rcode);
                }
            }
        }

        @Override
        public void onGeocodeSearched(final GeocodeResult result, final int rcode) {
        }
    };

    private void searchSuccess(RegeocodeResult result, int rcode) {
        String str = "";
        LatLonPoint point = null;
        if (result != null && result.getRegeocodeQuery() != null) {
            point = result.getRegeocodeQuery().getPoint();
            str = getHashKey(point);
        }
        else if (mHash.size() == 1){
            for (String key : mHash.keySet()) {
                str = key;
                break;
            }
        }

        // The callback is removed before the code is checked; any code other than 1000 reaches it
        // as a failure with that code.
        IGeoSearch callback = mHash.remove(str);
        // 1000 is the AMap success code
        if (callback != null && rcode == 1000) {
            if (result != null && result.getRegeocodeAddress() != null) {
                callback.geoSearch(point, result.getRegeocodeAddress());
            }
            else {
                // The call succeeded but returned no address, so it is reported as a failure with
                // code 0.
                callback.geoSearchFail(point, 0);
            }
        } else if (callback != null) {
            callback.geoSearchFail(point, rcode);
        }
    }

    public void geoSearch(LatLonPoint latLonPoint, float radius, String groupName) {
        IGeoSearch callback = mHash.get(getHashKey(latLonPoint));

        // When offline, the waiting callback gets code -10 at once and stays registered, and no
        // query is sent.
        if (!NetUtils.isNetConnected(mContext)) {
            if(callback != null) {
                callback.geoSearchFail(latLonPoint, -10);
            }
            return;
        }

        // The radius and the "autonavi" coordinate type go to AMap unchanged. The reply arrives
        // later through the listener, not as a return value.
        RegeocodeQuery query = new RegeocodeQuery(latLonPoint, radius, "autonavi");
        gSearch.getFromLocationAsyn(query);
    }

    public void addCallback(LatLonPoint point, IGeoSearch callback) {
        mHash.put(getHashKey(point), callback);
    }
    public void replaceCallback(LatLonPoint point, IGeoSearch callback) {
        // Every other waiting callback is dropped, so a late reply for an earlier point finds no
        // callback.
        mHash.clear();
        mHash.put(getHashKey(point), callback);
    }
}
