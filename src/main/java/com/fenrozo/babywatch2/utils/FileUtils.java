package com.fenrozo.babywatch2.utils;

import java.io.File;

/** File helpers (com.blankj.utilcode.util.FileUtils covers the rest). */
public class FileUtils {

    /** Deletes the file at path, if there is one. */
    public static void deleteFileWithPath(String path) {
        if (path == null || path.trim().isEmpty()) {
            return;
        }
        File file = new File(path);
        if (file.isFile()) {
            file.delete();
        }
    }
}
