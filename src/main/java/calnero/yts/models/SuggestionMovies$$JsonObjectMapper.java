/*
 * Maps SuggestionMovies to and from JSON with Jackson streaming, keeping its list under the key
 * "data". parse walks the object's fields and hands each to parseField, which builds the list by
 * passing every array element to the SuggestionMovie mapper; serialize writes the same key back
 * through that mapper.
 */
package calnero.yts.models;

import com.bluelinelabs.logansquare.JsonMapper;
import com.bluelinelabs.logansquare.LoganSquare;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class SuggestionMovies$$JsonObjectMapper extends JsonMapper<SuggestionMovies> {
  private static final JsonMapper<SuggestionMovie> SUGGESTION_MOVIE_MAPPER = LoganSquare.mapperFor(SuggestionMovie.class);
  
  @Override
  public SuggestionMovies parse(JsonParser jsonParser) throws IOException {
    SuggestionMovies instance = new SuggestionMovies();
    // A fresh parser has no current token yet, so one is read before the object check.
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    // Input that is not an object, such as a JSON null or an array, is skipped whole and gives
    // null rather than an empty instance.
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      jsonParser.skipChildren();
      return null;
    }
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.getCurrentName();
      jsonParser.nextToken();
      parseField(instance, fieldName, jsonParser);
      // Moves past nested values of fields that parseField ignored, so the next nextToken lands on
      // a field name.
      jsonParser.skipChildren();
    }
    return instance;
  }

  @Override
  public void parseField(SuggestionMovies instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("data".equals(fieldName)) {
      if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
          ArrayList<SuggestionMovie> collection1 = new ArrayList<SuggestionMovie>();
          // Each element is parsed by the SuggestionMovie mapper, and an element it returns null
          // for is still added.
          while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
            SuggestionMovie item1 = SUGGESTION_MOVIE_MAPPER.parse(jsonParser);
            
            collection1.add(item1);
          }
          instance.setSuggestions(collection1);
      } else {
        // Any non-array value, including JSON null, clears the list.
        instance.setSuggestions(null);
      }
    }
  }

  @Override
  public void serialize(SuggestionMovies object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    
    List<SuggestionMovie> lslist1 = object.getSuggestions();
    // A null list leaves out "data" entirely, and null items in a list are dropped, so [a, null]
    // is written as [a].
    if (lslist1 != null) {
      jsonGenerator.writeFieldName("data");
      jsonGenerator.writeStartArray();
      
      for (SuggestionMovie lslistitem1 : lslist1) {
        if (lslistitem1 != null) {
          SUGGESTION_MOVIE_MAPPER.serialize(lslistitem1, jsonGenerator, true);
        }
      }
      
      jsonGenerator.writeEndArray();
    }
    
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
