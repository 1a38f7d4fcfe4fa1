package com.fenrozo.babywatch2.utils;

import kr.co.namee.permissiongen.PermissionGen;

public class PermissionHelper {

    /**
     * target is the Activity or Fragment whose @PermissionSuccess / @PermissionFail method of
     * requestCode gets the answer.
     */
    public static void requestPermission(Object target, int requestCode, String... permissions) {
        PermissionGen.needPermission(target, requestCode, permissions);
    }
}
