/*
 * Holds the movie suggestion list that the generated mapper fills from, and writes back to, the
 * JSON "data" array.
 */
package calnero.yts.models;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

import java.util.List;

@JsonObject
public class SuggestionMovies {

    @JsonField private List<SuggestionMovie> suggestions;

    public List<SuggestionMovie> getSuggestions() {
        return suggestions;
    }

    public void setSuggestions(List<SuggestionMovie> suggestions) {
        this.suggestions = suggestions;
    }


}
