// Stand-in for utilcode's ScreenUtils: the screen size in pixels from the display metrics.
package com.blankj.utilcode.util;

public final class ScreenUtils {
    public static int getScreenWidth() {
        return Utils.context().getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return Utils.context().getResources().getDisplayMetrics().heightPixels;
    }
}
