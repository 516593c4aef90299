package calnero.yts.models;

import com.a.a.a.d_2;
import com.a.a.a.g;
import com.a.a.a.j;
import com.bluelinelabs.logansquare.JsonMapper;
import com.bluelinelabs.logansquare.LoganSquare;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class ListMovies$Data$$JsonObjectMapper extends JsonMapper<ListMovies.Data> {
	private static final JsonMapper<HeavyMovie> CALNERO_YTS_MODELS_HEAVYMOVIE__JSONOBJECTMAPPER = LoganSquare.mapperFor(HeavyMovie.class);

	@Override
	public ListMovies.Data parse(g jsonParser) throws IOException {
		ListMovies.Data instance = new ListMovies.Data();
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
	public void parseField(ListMovies.Data instance, String fieldName, g jsonParser) throws IOException {
		if ("movies".equals(fieldName)) {
			// A value that is not an array replaces the default empty list with null, and
			// findMovie then throws.
			if (jsonParser.c() == j.START_ARRAY) {
				List<HeavyMovie> list = new ArrayList<HeavyMovie>();
				while (jsonParser.a() != j.END_ARRAY) {
					// Elements that are not objects are added as null entries.
					HeavyMovie item = CALNERO_YTS_MODELS_HEAVYMOVIE__JSONOBJECTMAPPER.parse(jsonParser);
					list.add(item);
				}
				instance.movies = list;
			} else {
				instance.movies = null;
			}
		} else if ("page_number".equals(fieldName)) {
			instance.pageNumber = jsonParser.m();
		}
	}

	@Override
	public void serialize(ListMovies.Data object, d_2 jsonGenerator, boolean writeStartAndEnd) throws IOException {
		if (writeStartAndEnd) {
			jsonGenerator.c();
		}
		List<HeavyMovie> lister = object.movies;
		if (lister != null) {
			jsonGenerator.a("movies");
			jsonGenerator.a();
			for (HeavyMovie listValue : lister) {
				if (listValue != null) {
					CALNERO_YTS_MODELS_HEAVYMOVIE__JSONOBJECTMAPPER.serialize(listValue, jsonGenerator, true);
				}
			}
			jsonGenerator.b();
		}
		// pageNumber is always written, and it is 0 when the key was absent.
		jsonGenerator.a("page_number", object.pageNumber);
		if (writeStartAndEnd) {
			jsonGenerator.d();
		}
	}
}
