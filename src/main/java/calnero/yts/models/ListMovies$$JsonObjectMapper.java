package calnero.yts.models;

import com.a.a.a.d_2;
import com.a.a.a.g;
import com.a.a.a.j;
import com.bluelinelabs.logansquare.JsonMapper;
import com.bluelinelabs.logansquare.LoganSquare;

import java.io.IOException;

/**
 * Top-level response: "data" goes to the Data mapper and "status" is kept as a string. Other keys
 * change nothing, and a value that is not an object gives null.
 */
public final class ListMovies$$JsonObjectMapper extends JsonMapper<ListMovies> {
	private static final JsonMapper<ListMovies.Data> CALNERO_YTS_MODELS_LISTMOVIES_DATA__JSONOBJECTMAPPER = LoganSquare.mapperFor(ListMovies.Data.class);

	@Override
	public ListMovies parse(g jsonParser) throws IOException {
		ListMovies instance = new ListMovies();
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
	public void parseField(ListMovies instance, String fieldName, g jsonParser) throws IOException {
		if ("data".equals(fieldName)) {
			// data is null when the value is not an object.
			instance.data = CALNERO_YTS_MODELS_LISTMOVIES_DATA__JSONOBJECTMAPPER.parse(jsonParser);
		} else if ("status".equals(fieldName)) {
			instance.status = jsonParser.a((String) null);
		}
	}

	@Override
	public void serialize(ListMovies object, d_2 jsonGenerator, boolean writeStartAndEnd) throws IOException {
		if (writeStartAndEnd) {
			jsonGenerator.c();
		}
		if (object.data != null) {
			// The key is written first, then the nested object with writeStartAndEnd true so it
			// gets its own start and end.
			jsonGenerator.a("data");
			CALNERO_YTS_MODELS_LISTMOVIES_DATA__JSONOBJECTMAPPER.serialize(object.data, jsonGenerator, true);
		}
		if (object.status != null) {
			jsonGenerator.a("status", object.status);
		}
		if (writeStartAndEnd) {
			jsonGenerator.d();
		}
	}
}
