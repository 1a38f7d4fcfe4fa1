// Stand-in for the Ximalaya open SDK's Banner: a carousel entry. The content type tells what it
// opens: 1 a user's albums (bannerUid), 2 an album (albumId), 3 a track (trackId), 9 a column
// (columnId).
package com.ximalaya.ting.android.opensdk.model.banner;

import java.io.Serializable;

public class Banner implements Serializable {
    private String bannerUrl;
    private String bannerShortTitle;
    private int bannerContentType;
    private long bannerUid;
    private long albumId;
    private long trackId;
    private long columnId;

    public String getBannerUrl() {
        return bannerUrl;
    }

    public void setBannerUrl(String bannerUrl) {
        this.bannerUrl = bannerUrl;
    }

    public String getBannerShortTitle() {
        return bannerShortTitle;
    }

    public void setBannerShortTitle(String bannerShortTitle) {
        this.bannerShortTitle = bannerShortTitle;
    }

    public int getBannerContentType() {
        return bannerContentType;
    }

    public void setBannerContentType(int bannerContentType) {
        this.bannerContentType = bannerContentType;
    }

    public long getBannerUid() {
        return bannerUid;
    }

    public void setBannerUid(long bannerUid) {
        this.bannerUid = bannerUid;
    }

    public long getAlbumId() {
        return albumId;
    }

    public void setAlbumId(long albumId) {
        this.albumId = albumId;
    }

    public long getTrackId() {
        return trackId;
    }

    public void setTrackId(long trackId) {
        this.trackId = trackId;
    }

    public long getColumnId() {
        return columnId;
    }

    public void setColumnId(long columnId) {
        this.columnId = columnId;
    }

    @Override
    public String toString() {
        return "Banner{" + bannerShortTitle + ", type " + bannerContentType + ", uid " + bannerUid
                + ", album " + albumId + ", track " + trackId + ", column " + columnId + "}";
    }
}
