/*
 * Holds a listing response: a status string and a data block with a page number and movies, which
 * findMovie scans.
 */
package calnero.yts.models;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

import java.util.ArrayList;
import java.util.List;

@JsonObject
public class ListMovies {

  @JsonField
  public String status;

  @JsonField
  public Data data;

  @JsonObject
  public static class Data {

    @JsonField
    public int pageNumber;

    @JsonField
    public List<HeavyMovie> movies = new ArrayList<>();

    public HeavyMovie findMovie(String title, int year) {
      for (HeavyMovie m : movies) {
        // Linear scan returning the first movie whose title equals the given one and whose year
        // matches, or null.
        if (m.getTitle().equals(title) && m.getYear() == year) {
          return m;
        }
      }
      return null;
    }
  }

}
