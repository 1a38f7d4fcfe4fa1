// Stand-in for PermissionGen: asks the platform for permissions on behalf of an Activity, an
// android.app.Fragment or a support Fragment, and calls the caller's @PermissionSuccess or
// @PermissionFail method of the request code (at once when everything is already granted).
package kr.co.namee.permissiongen;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.lang.annotation.Annotation;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public final class PermissionGen {
    private PermissionGen() {
    }

    /** target: the Activity, android.app.Fragment or support Fragment that gets the result. */
    public static void needPermission(Object target, int requestCode, String... permissions) {
        Context context = target instanceof Activity ? (Activity) target
                : target instanceof android.app.Fragment ? ((android.app.Fragment) target).getActivity()
                : ((android.support.v4.app.Fragment) target).getActivity();
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty() || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            call(target, PermissionSuccess.class, requestCode);
            return;
        }
        String[] asked = missing.toArray(new String[0]);
        if (target instanceof Activity) {
            ActivityCompat.requestPermissions((Activity) target, asked, requestCode);
        } else if (target instanceof android.app.Fragment) {
            ((android.app.Fragment) target).requestPermissions(asked, requestCode);
        } else {
            ((android.support.v4.app.Fragment) target).requestPermissions(asked, requestCode);
        }
    }

    /** To be called from the target's onRequestPermissionsResult. */
    public static void onRequestPermissionsResult(Object target, int requestCode, String[] permissions,
                                                  int[] grantResults) {
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            granted &= result == PackageManager.PERMISSION_GRANTED;
        }
        call(target, granted ? PermissionSuccess.class : PermissionFail.class, requestCode);
    }

    private static void call(Object target, Class<? extends Annotation> kind, int requestCode) {
        for (Class<?> c = target.getClass(); c != null; c = c.getSuperclass()) {
            for (Method method : c.getDeclaredMethods()) {
                Annotation mark = method.getAnnotation(kind);
                int code = mark instanceof PermissionSuccess ? ((PermissionSuccess) mark).requestCode()
                        : mark instanceof PermissionFail ? ((PermissionFail) mark).requestCode() : -1;
                if (mark != null && code == requestCode) {
                    try {
                        method.setAccessible(true);
                        method.invoke(target);
                    } catch (IllegalAccessException | InvocationTargetException e) {
                        throw new RuntimeException(e);
                    }
                    return;
                }
            }
        }
    }
}
