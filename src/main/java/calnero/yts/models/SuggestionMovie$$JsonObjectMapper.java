/*
 * Reads and writes suggestion entries with the keys img, title and year, using the same parse loop
 * as the other mappers. parseField fills the instance through its setters, so setImg's host
 * rewrite applies to every parsed image link.
 */
package calnero.yts.models;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.bluelinelabs.logansquare.JsonMapper;

import java.io.IOException;

public final class SuggestionMovie$$JsonObjectMapper extends JsonMapper<SuggestionMovie> {

	@Override
	public SuggestionMovie parse(JsonParser jsonParser) throws IOException {
		SuggestionMovie instance = new SuggestionMovie();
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
	public void parseField(SuggestionMovie instance, String fieldName, JsonParser jsonParser) throws IOException {
		if ("img".equals(fieldName)) {
			// A JSON null stores null over the "-" default, since rewriteUrl hands back input it
			// cannot parse.
			instance.setImg(jsonParser.getValueAsString(null));
		} else if ("title".equals(fieldName)) {
			instance.setTitle(jsonParser.getValueAsString(null));
		} else if ("year".equals(fieldName)) {
			instance.setYear(jsonParser.getValueAsInt());
		}
	}

	@Override
	public void serialize(SuggestionMovie object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
		if (writeStartAndEnd) {
			jsonGenerator.writeStartObject();
		}
		if (object.getImg() != null) {
			jsonGenerator.writeStringField("img", object.getImg());
		}
		if (object.getTitle() != null) {
			jsonGenerator.writeStringField("title", object.getTitle());
		}
		// year is always written, 0 included; null img or title values are left out.
		jsonGenerator.writeNumberField("year", object.getYear());
		if (writeStartAndEnd) {
			jsonGenerator.writeEndObject();
		}
	}
}
