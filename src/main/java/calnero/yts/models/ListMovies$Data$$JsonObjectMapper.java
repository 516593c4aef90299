/*
 * Maps the data block of a movie listing: a page number and a movies array, with each movie read
 * and written by the shared HeavyMovie mapper. Reading uses the same loop as the other mappers,
 * with parseField called while the parser sits on each key's value.
 */
package calnero.yts.models;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.bluelinelabs.logansquare.JsonMapper;
import com.bluelinelabs.logansquare.LoganSquare;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class ListMovies$Data$$JsonObjectMapper extends JsonMapper<ListMovies.Data> {
	private static final JsonMapper<HeavyMovie> CALNERO_YTS_MODELS_HEAVYMOVIE__JSONOBJECTMAPPER = LoganSquare.mapperFor(HeavyMovie.class);

	@Override
	public ListMovies.Data parse(JsonParser jsonParser) throws IOException {
		ListMovies.Data instance = new ListMovies.Data();
		if (jsonParser.getCurrentToken() == null) {
			jsonParser.nextToken();
		}
		if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
			jsonParser.skipChildren();
			return null;
		}
		while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
			String fieldName = jsonParser.getCurrentName();
			jsonParser.nextToken();
			parseField(instance, fieldName, jsonParser);
			jsonParser.skipChildren();
		}
		return instance;
	}

	@Override
	public void parseField(ListMovies.Data instance, String fieldName, JsonParser jsonParser) throws IOException {
		if ("movies".equals(fieldName)) {
			// A movies value that is not an array sets the list to null, replacing the empty
			// default list.
			if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
				List<HeavyMovie> list = new ArrayList<HeavyMovie>();
				// Each pass moves onto the next element; the movie mapper consumes through that
				// element's END_OBJECT, so the loop stops on this array's END_ARRAY.
				while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
					HeavyMovie item = CALNERO_YTS_MODELS_HEAVYMOVIE__JSONOBJECTMAPPER.parse(jsonParser);
					list.add(item);
				}
				instance.movies = list;
			} else {
				instance.movies = null;
			}
		} else if ("page_number".equals(fieldName)) {
			instance.pageNumber = jsonParser.getValueAsInt();
		}
	}

	@Override
	public void serialize(ListMovies.Data object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
		if (writeStartAndEnd) {
			jsonGenerator.writeStartObject();
		}
		List<HeavyMovie> lister = object.movies;
		if (lister != null) {
			jsonGenerator.writeFieldName("movies");
			jsonGenerator.writeStartArray();
			for (HeavyMovie listValue : lister) {
				if (listValue != null) {
					CALNERO_YTS_MODELS_HEAVYMOVIE__JSONOBJECTMAPPER.serialize(listValue, jsonGenerator, true);
				}
			}
			jsonGenerator.writeEndArray();
		}
		// page_number is always written, even when movies is null and left out.
		jsonGenerator.writeNumberField("page_number", object.pageNumber);
		if (writeStartAndEnd) {
			jsonGenerator.writeEndObject();
		}
	}
}
