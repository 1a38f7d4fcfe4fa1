/*
 * Sets or clears the translucent-status flag on an activity's window and, on newer systems, paints
 * the status bar with a colour resource.
 */
package com.fenrozo.babywatch2.utils;

import android.app.Activity;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.view.Window;
import android.view.WindowManager;

public class StatusBarUtils {

    /**
     * Turns the translucent status bar on or off; from Lollipop on it also gets the colour.
     */
    public static void setTranslucentStatus(boolean on, Activity activity, int colorRes) {
        Window window = activity.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        if (on) {
            params.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        } else {
            params.flags &= ~WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        }
        // Changing the flags alone doesn't update the window; setAttributes applies them.
        window.setAttributes(params);
        // setStatusBarColor exists only from Lollipop, so older systems get just the flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.setStatusBarColor(ContextCompat.getColor(activity, colorRes));
        }
    }
}
