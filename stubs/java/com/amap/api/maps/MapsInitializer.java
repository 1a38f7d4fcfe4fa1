// Stand-in for the AMap SDK's MapsInitializer: only the cache folder the app assigns.
package com.amap.api.maps;

public final class MapsInitializer {
    /** Folder for map caches; the blank stand-in map keeps no cache, so it is only remembered. */
    public static String sdcardDir;

    private MapsInitializer() {
    }
}
