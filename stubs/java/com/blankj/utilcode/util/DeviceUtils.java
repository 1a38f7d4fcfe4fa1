// Stand-in for utilcode's DeviceUtils: the device model from android.os.Build.
package com.blankj.utilcode.util;

import android.os.Build;

public final class DeviceUtils {
    public static String getModel() {
        return Build.MODEL == null ? "" : Build.MODEL.trim();
    }
}
