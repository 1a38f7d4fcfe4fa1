// Stand-in for utilcode's AppUtils: this app's name, package and version, read from the PackageManager.
package com.blankj.utilcode.util;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public final class AppUtils {
    public static String getAppName() {
        PackageManager pm = Utils.context().getPackageManager();
        return Utils.context().getApplicationInfo().loadLabel(pm).toString();
    }

    public static String getAppPackageName() {
        return Utils.context().getPackageName();
    }

    public static int getAppVersionCode() {
        PackageInfo info = packageInfo();
        return info == null ? -1 : info.versionCode;
    }

    public static String getAppVersionName() {
        PackageInfo info = packageInfo();
        return info == null ? null : info.versionName;
    }

    private static PackageInfo packageInfo() {
        try {
            return Utils.context().getPackageManager().getPackageInfo(getAppPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
