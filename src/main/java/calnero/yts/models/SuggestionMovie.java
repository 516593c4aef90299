/*
 * Holds a short movie suggestion of a title, a year and an image link, where setImg moves the link
 * onto the current API host.
 */
package calnero.yts.models;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

import java.net.URL;

import calnero.yts.api.MovieApi;

@JsonObject
public class SuggestionMovie {

  @JsonField
  private String title = "-";

  @JsonField
  private int year = 0;

  @JsonField
  private String img = "-";

  // Moves the URL onto the current API host over https; keeps the input if it can't be parsed.
  private static String rewriteUrl(String source) {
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

  public int getYear() {
    return year;
  }

  public String getTitle() {
    return title;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  public void setYear(int year) {
    this.year = year;
  }

  public String getImg() {
    return img;
  }

  public void setImg(String img) {
    this.img = rewriteUrl(img);
  }
}
