/*
 * Maps the top-level response of a movie listing: a "status" string and a "data" object, whose
 * reading and writing go to the shared ListMovies.Data mapper. The parse loop matches the other
 * mappers', skipping nested values of unknown keys.
 */
package calnero.yts.models;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.bluelinelabs.logansquare.JsonMapper;
import com.bluelinelabs.logansquare.LoganSquare;

import java.io.IOException;

public final class ListMovies$$JsonObjectMapper extends JsonMapper<ListMovies> {
	private static final JsonMapper<ListMovies.Data> CALNERO_YTS_MODELS_LISTMOVIES_DATA__JSONOBJECTMAPPER = LoganSquare.mapperFor(ListMovies.Data.class);

	@Override
	public ListMovies parse(JsonParser jsonParser) throws IOException {
		ListMovies instance = new ListMovies();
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
	public void parseField(ListMovies instance, String fieldName, JsonParser jsonParser) throws IOException {
		if ("data".equals(fieldName)) {
			// The nested parse starts on the value token; if data is JSON null or not an object it
			// returns null, and that null is stored.
			instance.data = CALNERO_YTS_MODELS_LISTMOVIES_DATA__JSONOBJECTMAPPER.parse(jsonParser);
		} else if ("status".equals(fieldName)) {
			instance.status = jsonParser.getValueAsString(null);
		}
	}

	@Override
	public void serialize(ListMovies object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
		if (writeStartAndEnd) {
			jsonGenerator.writeStartObject();
		}
		if (object.data != null) {
			// The key is written first, then the Data mapper opens and closes its own object
			// because writeStartAndEnd is true.
			jsonGenerator.writeFieldName("data");
			CALNERO_YTS_MODELS_LISTMOVIES_DATA__JSONOBJECTMAPPER.serialize(object.data, jsonGenerator, true);
		}
		if (object.status != null) {
			jsonGenerator.writeStringField("status", object.status);
		}
		if (writeStartAndEnd) {
			jsonGenerator.writeEndObject();
		}
	}
}
