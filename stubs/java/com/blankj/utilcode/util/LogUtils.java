// Stand-in for utilcode's LogUtils: logs its arguments through android.util.Log, tagged with the calling class.
package com.blankj.utilcode.util;

import android.util.Log;

public final class LogUtils {
    public static void i(Object... contents) {
        Log.i(tag(), message(contents));
    }

    public static void e(Object... contents) {
        Log.e(tag(), message(contents));
    }

    private static String tag() {
        String name = new Throwable().getStackTrace()[2].getClassName();
        name = name.substring(name.lastIndexOf('.') + 1);
        int inner = name.indexOf('$');
        return inner > 0 ? name.substring(0, inner) : name;
    }

    /**
     * Just joins the arguments with spaces; the library also adds a bordered head with thread and
     * call site.
     */
    private static String message(Object[] contents) {
        if (contents == null) {
            return "null";
        }
        StringBuilder sb = new StringBuilder();
        for (Object content : contents) {
            sb.append(sb.length() > 0 ? " " : "").append(content);
        }
        return sb.toString();
    }
}
