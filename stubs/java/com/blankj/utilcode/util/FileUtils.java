// Stand-in for utilcode's FileUtils: deleting a folder's contents and testing whether a file exists.
package com.blankj.utilcode.util;

import java.io.File;

public final class FileUtils {
    /** Deletes the files and folders inside dir; true when dir is now empty or does not exist. */
    public static boolean deleteFilesInDir(String dir) {
        if (dir == null) {
            return false;
        }
        File folder = new File(dir);
        if (!folder.exists()) {
            return true;
        }
        if (!folder.isDirectory()) {
            return false;
        }
        boolean result = true;
        File[] files = folder.listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isDirectory()) {
                    result &= deleteFilesInDir(file.getPath()) && file.delete();
                } else {
                    result &= file.delete();
                }
            }
        }
        return result;
    }

    public static boolean isFileExists(String path) {
        return path != null && new File(path).exists();
    }
}
