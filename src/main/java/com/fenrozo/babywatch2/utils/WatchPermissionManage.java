package com.fenrozo.babywatch2.utils;

import com.fenrozo.babywatch2.litepal.LitepalHelper;

/**
 * Admin-only watch settings are offered only when this user administers the current watch.
 */
public class WatchPermissionManage {

    public static boolean isCurWatchAdmin() {
        return LitepalHelper.isCurWatchAdmin();
    }
}
