/*
 * Holds one movie from the listing API, with its torrents as the nested Torrent class; both are
 * filled and written by their JSON mappers through the setters. The setters for the page URL, the
 * images and each torrent url pass their input through rewriteUrl, so stored links point at
 * whatever host MovieApi reports when the value is set. String fields start as "-" and numbers at
 * 0, and these stay when a key is absent from the JSON. getTrailerUrl and getScreenshot derive
 * display links from the stored code and background image.
 */
package calnero.yts.models;

import android.text.TextUtils;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

import java.net.URL;
import java.util.List;

import calnero.yts.api.MovieApi;

@JsonObject
public class HeavyMovie {

  /**
   * Stays null unless the JSON has a torrents key, unlike the other fields, which carry
   * placeholders.
   */
  @JsonField
  private List<Torrent> torrents;

  @JsonField
  private String url = "-";

  @JsonField
  private String imdbCode = "-";

  @JsonField
  private String title = "-";

  @JsonField
  private String titleLong = "-";

  @JsonField
  private String slug = "-";

  @JsonField
  private int year = 0;

  @JsonField
  private float rating = 0;

  @JsonField
  private int runtime = 0;

  /**
   * Starts as an empty array; the mapper replaces it with null when genres is present but not an
   * array.
   */
  @JsonField
  private String genres[] = new String[0];

  @JsonField
  private String summary = "-";

  @JsonField
  private String descriptionFull = "-";

  @JsonField
  private String synopsis = "-";

  @JsonField
  private String ytTrailerCode = "-";

  @JsonField
  private String language = "-";

  @JsonField
  private String mpaRating = "-";

  @JsonField
  private String backgroundImage = "-";

  @JsonField
  private String backgroundImageOriginal = "-";

  @JsonField
  private String smallCoverImage = "-";

  @JsonField
  private String mediumCoverImage = "-";

  @JsonField
  private String largeCoverImage = "-";

  @JsonField
  private String state = "-";

  @JsonField
  private String dateUploaded = "-";

  /**
   * A double here, while Torrent keeps its own upload time as an int.
   */
  @JsonField
  private double dateUploadedUnix = 0;


  // Moves the URL onto the current API host over https; keeps the input if it can't be parsed.
  private static String rewriteUrl(String source) {
    // Any exception, from a malformed or null source or from getting the base URL, lands in the
    // catch and the source is returned unchanged, so "-" and null pass through as they are.
    try {
      URL url = new URL(source);
      url = new URL("https", MovieApi.getCurrentBaseUrl().replace("https://", "").replace("/", ""),
          url.getPort(), url.getFile());

      return url.toString();
    } catch (Exception e) {
      e.printStackTrace();
    }

    return source;
  }

  public String getUrl() {
    return url;
  }

  public void setUrl(String url) {
    // A JSON null or "-" is stored unchanged, because rewriteUrl returns input it cannot parse.
    this.url = rewriteUrl(url);
  }

  public String getImdbCode() {
    return imdbCode;
  }

  public void setImdbCode(String imdbCode) {
    this.imdbCode = imdbCode;
  }

  public String getTitle() {
    return title;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  public String getTitleLong() {
    return titleLong;
  }

  public void setTitleLong(String titleLong) {
    this.titleLong = titleLong;
  }

  public String getSlug() {
    return slug;
  }

  public void setSlug(String slug) {
    this.slug = slug;
  }

  public int getYear() {
    return year;
  }

  public void setYear(int year) {
    this.year = year;
  }

  public float getRating() {
    return rating;
  }

  public void setRating(float rating) {
    this.rating = rating;
  }

  public int getRuntime() {
    return runtime;
  }

  public void setRuntime(int runtime) {
    this.runtime = runtime;
  }

  public String[] getGenres() {
    return genres;
  }

  public void setGenres(String[] genres) {
    this.genres = genres;
  }

  public String getSummary() {
    return summary;
  }

  public void setSummary(String summary) {
    this.summary = summary;
  }

  public String getDescriptionFull() {
    return descriptionFull;
  }

  public void setDescriptionFull(String descriptionFull) {
    this.descriptionFull = descriptionFull;
  }

  public String getSynopsis() {
    return synopsis;
  }

  public void setSynopsis(String synopsis) {
    this.synopsis = synopsis;
  }

  public String getYtTrailerCode() {
    return ytTrailerCode;
  }

  public void setYtTrailerCode(String ytTrailerCode) {
    this.ytTrailerCode = ytTrailerCode;
  }

  public String getLanguage() {
    return language;
  }

  public void setLanguage(String language) {
    this.language = language;
  }

  public String getMpaRating() {
    return mpaRating;
  }

  public void setMpaRating(String mpaRating) {
    this.mpaRating = mpaRating;
  }

  public String getBackgroundImage() {
    return backgroundImage;
  }

  public void setBackgroundImage(String backgroundImage) {
    this.backgroundImage = rewriteUrl(backgroundImage);
  }

  public String getBackgroundImageOriginal() {
    return backgroundImageOriginal;
  }

  public void setBackgroundImageOriginal(String backgroundImageOriginal) {
    this.backgroundImageOriginal = rewriteUrl(backgroundImageOriginal);
  }

  public String getSmallCoverImage() {
    return smallCoverImage;
  }

  public void setSmallCoverImage(String smallCoverImage) {
    this.smallCoverImage = rewriteUrl(smallCoverImage);
  }

  public String getMediumCoverImage() {
    return mediumCoverImage;
  }

  public void setMediumCoverImage(String mediumCoverImage) {
    this.mediumCoverImage = rewriteUrl(mediumCoverImage);
  }

  public String getLargeCoverImage() {
    return largeCoverImage;
  }

  public void setLargeCoverImage(String largeCoverImage) {
    this.largeCoverImage = rewriteUrl(largeCoverImage);
  }

  public String getState() {
    return state;
  }

  public void setState(String state) {
    this.state = state;
  }

  public List<Torrent> getTorrents() {
    return torrents;
  }

  public void setTorrents(List<Torrent> torrents) {
    this.torrents = torrents;
  }

  public String getDateUploaded() {
    return dateUploaded;
  }

  public void setDateUploaded(String dateUploaded) {
    this.dateUploaded = dateUploaded;
  }

  public double getDateUploadedUnix() {
    return dateUploadedUnix;
  }

  public void setDateUploadedUnix(double dateUploadedUnix) {
    this.dateUploadedUnix = dateUploadedUnix;
  }

  public String getTrailerUrl() {
    // Appends the stored code as the v parameter; with the "-" default the link ends in "v=-".
    return "https://www.youtube.com/watch?v=" + getYtTrailerCode();
  }

  // Swaps the file name of the background image for the first medium screenshot.
  public String getScreenshot() {
    String bgImage = getBackgroundImage();
    // split drops trailing empty strings, so "a/b/c.jpg" gives a, b and c.jpg and the result is
    // "a/b/medium-screenshot1.jpg"; the "-" default yields just "medium-screenshot1.jpg".
    String[] parts = bgImage.split("/");
    parts[parts.length - 1] = "medium-screenshot1.jpg";
    return TextUtils.join("/", parts);
  }


  /**
   * Unlike the movie, its fields have no placeholders and start as null or 0.
   */
  @JsonObject
  public static class Torrent {

    @JsonField

    private String url;

    @JsonField
    private String hash;

    @JsonField
    private String quality;

    @JsonField
    private int seeds;

    @JsonField
    private int peers;

    @JsonField
    private String size;

    @JsonField
    private String dateUploaded;

    @JsonField
    private int dateUploadedUnix;

    public String getUrl() {
      return url;
    }

    public void setUrl(String url) {
      // Uses the movie's host rewrite, so torrent links follow the same base URL.
      this.url = HeavyMovie.rewriteUrl(url);
    }

    public String getHash() {
      return hash;
    }

    public void setHash(String hash) {
      this.hash = hash;
    }

    public String getQuality() {
      return quality;
    }

    public void setQuality(String quality) {
      this.quality = quality;
    }

    public int getSeeds() {
      return seeds;
    }

    public void setSeeds(int seeds) {
      this.seeds = seeds;
    }

    public int getPeers() {
      return peers;
    }

    public void setPeers(int peers) {
      this.peers = peers;
    }

    public String getSize() {
      return size;
    }

    public void setSize(String size) {
      this.size = size;
    }

    public String getDateUploaded() {
      return dateUploaded;
    }

    public void setDateUploaded(String dateUploaded) {
      this.dateUploaded = dateUploaded;
    }

    public int getDateUploadedUnix() {
      return dateUploadedUnix;
    }

    public void setDateUploadedUnix(int dateUploadedUnix) {
      this.dateUploadedUnix = dateUploadedUnix;
    }
  }
}
