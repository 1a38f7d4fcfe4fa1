package com.fenrozo.babywatch2.gif;

/**
 * Emoji URLs point at a GIF on the file host (Qiniu); its image processing gives other forms of it
 * through a query on the same URL.
 */
public class GifUrlHandler {

    /** The GIF itself, without any processing query. */
    public static String getDefaultGif(String url) {
        if (url == null) {
            return "";
        }
        int query = url.indexOf('?');
        return query < 0 ? url : url.substring(0, query);
    }

    /** A still PNG of the emoji, 100 px wide. */
    public static String getPngSize100(String url) {
        return getDefaultGif(url) + "?imageView2/2/w/100/format/png";
    }
}
