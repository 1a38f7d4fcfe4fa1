package com.fenrozo.babywatch2.utils;

import android.content.Context;

import java.io.File;

/**
 * The app's folders on external storage (internal storage when there is none); each is created
 * on first use.
 */
public class PathUtils {

    private static PathUtils instance;

    public static PathUtils getInstance(Context context) {
        if (instance == null) {
            instance = new PathUtils();
        }
        return instance;
    }

    public File getMapPath(Context context) {
        return dir(context, "map");
    }

    public File getChatPath(Context context) {
        return dir(context, "chat");
    }

    /** A new file for a cropped avatar picture. */
    public static File generateAvatarFilePath(Context context) {
        return new File(dir(context, "avatar"), System.currentTimeMillis() + ".jpg");
    }

    private static File dir(Context context, String name) {
        File root = context.getExternalFilesDir(null);
        if (root == null) {
            root = context.getFilesDir();
        }
        File dir = new File(root, name);
        dir.mkdirs();
        return dir;
    }
}
