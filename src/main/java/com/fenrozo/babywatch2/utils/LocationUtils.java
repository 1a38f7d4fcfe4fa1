/*
 * Starts a location lookup whose listener logs the reported coordinates and passes them to
 * ApiHelper.updatePhonePos.
 */
package com.fenrozo.babywatch2.utils;

import com.blankj.utilcode.util.LogUtils;
import com.fenrozo.babywatch2.api.ApiHelper;

public class LocationUtils {
    public static void updateAndLocation() {
        LoginLocationHelper location = new LoginLocationHelper();
        location.setLoginLocationListener((log, lat) -> {
            LogUtils.i("====================>>updateAndLocation:lat:" + lat + ";lon:" + log);
            // The listener's second argument is passed first and its first argument second.
            ApiHelper.updatePhonePos(lat, log);
        });
        location.location();
    }
}
