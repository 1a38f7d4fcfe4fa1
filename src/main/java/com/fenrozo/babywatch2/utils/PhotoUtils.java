package com.fenrozo.babywatch2.utils;

import android.net.Uri;
import android.provider.MediaStore;

/** The camera's output Uri, kept across the recreation of the screen that took the picture. */
public class PhotoUtils {
    public static final String EXTRA_OUTPUT = MediaStore.EXTRA_OUTPUT;
    public static Uri tempuri;
}
