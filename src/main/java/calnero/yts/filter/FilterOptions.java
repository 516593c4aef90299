/*
 * Holds the four search filter settings as strings, starting at quality all, genre all, minimum
 * rating 0 and sort latest. It is Serializable so the object can be put into a fragment's argument
 * Bundle, and toString renders the settings as query parameters.
 */
package calnero.yts.filter;

import java.io.Serializable;

public class FilterOptions implements Serializable {

    private String quality = "all";
    private String genre = "all";
    private String minimumRating = "0";
    private String sortBy = "latest";

    public String getQuality() {
        return quality;
    }

    public void setQuality(String quality) {
        this.quality = quality;
    }

    public String getSortBy() {
        return sortBy;
    }

    public void setSortBy(String sortBy) {
        this.sortBy = sortBy;
    }

    public String getMinimumRating() {
        return minimumRating;
    }

    public void setMinimumRating(String minimumRating) {
        this.minimumRating = minimumRating;
    }

    public String getGenre() {
        return genre;
    }

    public void setGenre(String genre) {
        this.genre = genre;
    }

    /**
     * Values are inserted as they are, so the defaults give
     * quality=all&minimum_rating=0&genre=all&sort_by=latest.
     */
    @Override
    public String toString() {
        return "quality=" + getQuality()
                + "&minimum_rating=" + getMinimumRating()
                + "&genre=" + getGenre()
                + "&sort_by=" + getSortBy();
    }

}
