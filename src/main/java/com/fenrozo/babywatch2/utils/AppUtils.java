package com.fenrozo.babywatch2.utils;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;

import java.util.List;

/** App state helpers (com.blankj.utilcode.util.AppUtils covers the rest). */
public class AppUtils {

    /** Whether the activity named activityClassName is at the top of the app's task. */
    public static boolean isForeground(Context context, String activityClassName) {
        if (context == null || activityClassName == null) {
            return false;
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return false;
        }
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
        if (tasks != null && !tasks.isEmpty()) {
            ComponentName top = tasks.get(0).topActivity;
            return top != null && activityClassName.equals(top.getClassName());
        }
        return false;
    }
}
