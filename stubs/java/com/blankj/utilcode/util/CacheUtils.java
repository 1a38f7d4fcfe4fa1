// Stand-in for utilcode's CacheUtils: a cache kept in one folder; clear() empties that folder.
package com.blankj.utilcode.util;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public final class CacheUtils {
    private static final Map<String, CacheUtils> INSTANCES = new HashMap<>();
    private final File cacheDir;

    private CacheUtils(File cacheDir) {
        this.cacheDir = cacheDir;
    }

    public static synchronized CacheUtils getInstance(File cacheDir) {
        CacheUtils cache = INSTANCES.get(cacheDir.getAbsolutePath());
        if (cache == null) {
            cache = new CacheUtils(cacheDir);
            INSTANCES.put(cacheDir.getAbsolutePath(), cache);
        }
        return cache;
    }

    /** Deletes everything in the cache folder; true when all of it is gone. */
    public boolean clear() {
        return FileUtils.deleteFilesInDir(cacheDir.getPath());
    }
}
