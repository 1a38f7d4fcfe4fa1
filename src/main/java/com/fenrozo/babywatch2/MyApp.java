/*
 * Process-wide Application that, in onCreate, records itself as the shared instance and then
 * initializes the utility, LitePal database, xUtils and image-loader libraries before any screen
 * runs. Its static members hold state the screens share in memory: whether to jump to the "my"
 * page and the track playing now. Its preference helpers keep per-watch values in the "babywatch"
 * file through getPreferences, so they need onCreate to have set the instance first.
 */
package com.fenrozo.babywatch2;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.amap.api.maps.model.LatLng;
import com.blankj.utilcode.util.Utils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.ximalaya.ting.android.opensdk.model.track.Track;

import org.litepal.LitePal;
import org.xutils.x;

public class MyApp extends Application {

    private static MyApp instance;
    private static boolean jumpToMyPage;
    private static Track curPlayTrack;
    private boolean isMqttConnect;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before the libraries start, so getInstance and getPreferences work for them and for
        // every later caller.
        instance = this;
        Utils.init(this);
        LitePal.initialize(this);
        x.Ext.init(this);
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
    }

    public static MyApp getInstance() {
        return instance;
    }

    public static SharedPreferences getPreferences() {
        return instance.getSharedPreferences("babywatch", Context.MODE_PRIVATE);
    }

    public boolean isMqttConnect() {
        return isMqttConnect;
    }

    public void setIsMqttConnect(boolean connected) {
        isMqttConnect = connected;
    }

    public static boolean isJumpToMyPage() {
        return jumpToMyPage;
    }

    public static void setJumpToMyPage(boolean jump) {
        jumpToMyPage = jump;
    }

    public static Track getCurPlayTrack() {
        return curPlayTrack;
    }

    public static void setCurPlayTrack(Track track) {
        curPlayTrack = track;
    }

    /** Last known position of a watch, kept across starts. */
    public static void saveWatchPosition(int watchId, LatLng latLng) {
        // SharedPreferences has no double type, so coordinates are stored as strings to keep full
        // precision; watch 7 uses the keys watch_lat7 and watch_lng7.
        getPreferences().edit()
                .putString("watch_lat" + watchId, String.valueOf(latLng.latitude))
                .putString("watch_lng" + watchId, String.valueOf(latLng.longitude))
                .apply();
    }

    public static LatLng getWatchPosition(int watchId) {
        SharedPreferences sp = getPreferences();
        // A watch that was never saved parses the default "0" for both keys, which gives position
        // 0,0.
        return new LatLng(Double.parseDouble(sp.getString("watch_lat" + watchId, "0")),
                Double.parseDouble(sp.getString("watch_lng" + watchId, "0")));
    }

    public static void saveDeviceCamera(String watcheUserIdStr, int camera) {
        getPreferences().edit().putInt("device_camera" + watcheUserIdStr, camera).apply();
    }

    public static boolean isSupportDeviceCamera(String watcheUserIdStr) {
        // Only a stored 1 counts as supported; an id that was never saved reads 0 and returns
        // false.
        return getPreferences().getInt("device_camera" + watcheUserIdStr, 0) == 1;
    }
}
