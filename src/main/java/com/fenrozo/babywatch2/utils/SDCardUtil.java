/*
 * Tells whether external storage is mounted by comparing its state with MEDIA_MOUNTED.
 */
package com.fenrozo.babywatch2.utils;

import android.os.Environment;

public class SDCardUtil {

    public static boolean isSDCardExist() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
