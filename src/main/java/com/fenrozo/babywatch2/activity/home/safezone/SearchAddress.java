/*
 * Plain holder for one place returned by the POI search: its title, a snippet, and its latitude
 * and longitude, with toString listing all four fields.
 */
package com.fenrozo.babywatch2.activity.home.safezone;

/**
 * A place found by the POI search, listed in the editor's search panel.
 */
class SearchAddress {
    private String title;
    private String snippet;
    /**
     * Coordinates are kept as raw doubles, and nothing here checks their range.
     */
    private double lat;
    private double lng;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSnippet() {
        return snippet;
    }

    public void setSnippet(String snippet) {
        this.snippet = snippet;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    @Override
    public String toString() {
        return "SearchAddress{title=" + title + ", snippet=" + snippet + ", lat=" + lat + ", lng=" + lng + "}";
    }
}
