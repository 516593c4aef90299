package calnero.yts.models;

import com.a.a.a.d_2;
import com.a.a.a.g;
import com.a.a.a.j;
import com.bluelinelabs.logansquare.JsonMapper;

import java.io.IOException;

/**
 * Input that is not an object parses to null. Keys other than img, title and year change nothing.
 */
public final class SuggestionMovie$$JsonObjectMapper extends JsonMapper<SuggestionMovie> {

	@Override
	public SuggestionMovie parse(g jsonParser) throws IOException {
		SuggestionMovie instance = new SuggestionMovie();
		if (jsonParser.c() == null) {
			jsonParser.a();
		}
		if (jsonParser.c() != j.START_OBJECT) {
			jsonParser.b();
			return null;
		}
		while (jsonParser.a() != j.END_OBJECT) {
			String fieldName = jsonParser.d();
			jsonParser.a();
			parseField(instance, fieldName, jsonParser);
			jsonParser.b();
		}
		return instance;
	}

	@Override
	public void parseField(SuggestionMovie instance, String fieldName, g jsonParser) throws IOException {
		if ("img".equals(fieldName)) {
			// Goes through setImg, so the URL is rewritten during parsing.
			instance.setImg(jsonParser.a((String) null));
		} else if ("title".equals(fieldName)) {
			instance.setTitle(jsonParser.a((String) null));
		} else if ("year".equals(fieldName)) {
			instance.setYear(jsonParser.m());
		}
	}

	@Override
	public void serialize(SuggestionMovie object, d_2 jsonGenerator, boolean writeStartAndEnd) throws IOException {
		if (writeStartAndEnd) {
			jsonGenerator.c();
		}
		// Null strings are left out; year is always written, 0 included.
		if (object.getImg() != null) {
			jsonGenerator.a("img", object.getImg());
		}
		if (object.getTitle() != null) {
			jsonGenerator.a("title", object.getTitle());
		}
		jsonGenerator.a("year", object.getYear());
		if (writeStartAndEnd) {
			jsonGenerator.d();
		}
	}
}
