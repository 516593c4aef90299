package calnero.yts.models;

import com.a.a.a.d_2;
import com.a.a.a.g;
import com.a.a.a.j;
import com.bluelinelabs.logansquare.JsonMapper;
import com.bluelinelabs.logansquare.LoganSquare;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Maps HeavyMovie to and from JSON with snake_case keys. Values go through the setters, so URL
 * rewriting happens during parsing.
 */
public final class HeavyMovie$$JsonObjectMapper extends JsonMapper<HeavyMovie> {
	/**
	 * Looked up once and reused for every torrent element.
	 */
	private static final JsonMapper<HeavyMovie.Torrent> CALNERO_YTS_MODELS_HEAVYMOVIE_TORRENT__JSONOBJECTMAPPER = LoganSquare.mapperFor(HeavyMovie.Torrent.class);

	@Override
	public HeavyMovie parse(g jsonParser) throws IOException {
		HeavyMovie instance = new HeavyMovie();
		if (jsonParser.c() == null) {
			jsonParser.a();
		}
		// Anything other than an object at this point gives null instead of a HeavyMovie.
		if (jsonParser.c() != j.START_OBJECT) {
			jsonParser.b();
			return null;
		}
		while (jsonParser.a() != j.END_OBJECT) {
			String fieldName = jsonParser.d();
			jsonParser.a();
			// parseField acts only on known names, so unknown keys change nothing and missing
			// fields keep their defaults.
			parseField(instance, fieldName, jsonParser);
			jsonParser.b();
		}
		return instance;
	}

	@Override
	public void parseField(HeavyMovie instance, String fieldName, g jsonParser) throws IOException {
		if ("background_image".equals(fieldName)) {
			instance.setBackgroundImage(jsonParser.a((String) null));
		} else if ("background_image_original".equals(fieldName)) {
			instance.setBackgroundImageOriginal(jsonParser.a((String) null));
		} else if ("date_uploaded".equals(fieldName)) {
			instance.setDateUploaded(jsonParser.a((String) null));
		} else if ("date_uploaded_unix".equals(fieldName)) {
			instance.setDateUploadedUnix(jsonParser.o());
		} else if ("description_full".equals(fieldName)) {
			instance.setDescriptionFull(jsonParser.a((String) null));
		} else if ("genres".equals(fieldName)) {
			// A value that is not an array, such as JSON null, replaces the empty default with
			// null.
			if (jsonParser.c() == j.START_ARRAY) {
				List<String> list = new ArrayList<String>();
				while (jsonParser.a() != j.END_ARRAY) {
					list.add(jsonParser.a((String) null));
				}
				String[] fullList = new String[list.size()];
				fullList = list.toArray(fullList);
				instance.setGenres(fullList);
			} else {
				instance.setGenres((String[]) null);
			}
		} else if ("imdb_code".equals(fieldName)) {
			instance.setImdbCode(jsonParser.a((String) null));
		} else if ("language".equals(fieldName)) {
			instance.setLanguage(jsonParser.a((String) null));
		} else if ("large_cover_image".equals(fieldName)) {
			instance.setLargeCoverImage(jsonParser.a((String) null));
		} else if ("medium_cover_image".equals(fieldName)) {
			instance.setMediumCoverImage(jsonParser.a((String) null));
		} else if ("mpa_rating".equals(fieldName)) {
			instance.setMpaRating(jsonParser.a((String) null));
		} else if ("rating".equals(fieldName)) {
			// The value is narrowed to float to fit the field.
			instance.setRating((float) jsonParser.o());
		} else if ("runtime".equals(fieldName)) {
			instance.setRuntime(jsonParser.m());
		} else if ("slug".equals(fieldName)) {
			instance.setSlug(jsonParser.a((String) null));
		} else if ("small_cover_image".equals(fieldName)) {
			instance.setSmallCoverImage(jsonParser.a((String) null));
		} else if ("state".equals(fieldName)) {
			instance.setState(jsonParser.a((String) null));
		} else if ("summary".equals(fieldName)) {
			instance.setSummary(jsonParser.a((String) null));
		} else if ("synopsis".equals(fieldName)) {
			instance.setSynopsis(jsonParser.a((String) null));
		} else if ("title".equals(fieldName)) {
			instance.setTitle(jsonParser.a((String) null));
		} else if ("title_long".equals(fieldName)) {
			instance.setTitleLong(jsonParser.a((String) null));
		} else if ("torrents".equals(fieldName)) {
			if (jsonParser.c() == j.START_ARRAY) {
				List<HeavyMovie.Torrent> list = new ArrayList<HeavyMovie.Torrent>();
				while (jsonParser.a() != j.END_ARRAY) {
					// An element that is not an object parses to null and is still added, so the
					// list can hold nulls.
					HeavyMovie.Torrent item = CALNERO_YTS_MODELS_HEAVYMOVIE_TORRENT__JSONOBJECTMAPPER.parse(jsonParser);
					list.add(item);
				}
				instance.setTorrents(list);
			} else {
				instance.setTorrents((List<HeavyMovie.Torrent>) null);
			}
		} else if ("url".equals(fieldName)) {
			instance.setUrl(jsonParser.a((String) null));
		} else if ("year".equals(fieldName)) {
			instance.setYear(jsonParser.m());
		} else if ("yt_trailer_code".equals(fieldName)) {
			instance.setYtTrailerCode(jsonParser.a((String) null));
		}
	}

	/**
	 * Null strings and null list elements are left out. Numeric fields are always written, 0
	 * included.
	 */
	@Override
	public void serialize(HeavyMovie object, d_2 jsonGenerator, boolean writeStartAndEnd) throws IOException {
		// With false, the fields go into an object the caller has already opened.
		if (writeStartAndEnd) {
			jsonGenerator.c();
		}
		if (object.getBackgroundImage() != null) {
			jsonGenerator.a("background_image", object.getBackgroundImage());
		}
		if (object.getBackgroundImageOriginal() != null) {
			jsonGenerator.a("background_image_original", object.getBackgroundImageOriginal());
		}
		if (object.getDateUploaded() != null) {
			jsonGenerator.a("date_uploaded", object.getDateUploaded());
		}
		jsonGenerator.a("date_uploaded_unix", object.getDateUploadedUnix());
		if (object.getDescriptionFull() != null) {
			jsonGenerator.a("description_full", object.getDescriptionFull());
		}
		// Only a null array omits the key; an empty array still writes "genres".
		String[] lister = object.getGenres();
		if (lister != null) {
			jsonGenerator.a("genres");
			jsonGenerator.a();
			for (String listValue : lister) {
				if (listValue != null) {
					jsonGenerator.b(listValue);
				}
			}
			jsonGenerator.b();
		}
		if (object.getImdbCode() != null) {
			jsonGenerator.a("imdb_code", object.getImdbCode());
		}
		if (object.getLanguage() != null) {
			jsonGenerator.a("language", object.getLanguage());
		}
		if (object.getLargeCoverImage() != null) {
			jsonGenerator.a("large_cover_image", object.getLargeCoverImage());
		}
		if (object.getMediumCoverImage() != null) {
			jsonGenerator.a("medium_cover_image", object.getMediumCoverImage());
		}
		if (object.getMpaRating() != null) {
			jsonGenerator.a("mpa_rating", object.getMpaRating());
		}
		jsonGenerator.a("rating", object.getRating());
		jsonGenerator.a("runtime", object.getRuntime());
		if (object.getSlug() != null) {
			jsonGenerator.a("slug", object.getSlug());
		}
		if (object.getSmallCoverImage() != null) {
			jsonGenerator.a("small_cover_image", object.getSmallCoverImage());
		}
		if (object.getState() != null) {
			jsonGenerator.a("state", object.getState());
		}
		if (object.getSummary() != null) {
			jsonGenerator.a("summary", object.getSummary());
		}
		if (object.getSynopsis() != null) {
			jsonGenerator.a("synopsis", object.getSynopsis());
		}
		if (object.getTitle() != null) {
			jsonGenerator.a("title", object.getTitle());
		}
		if (object.getTitleLong() != null) {
			jsonGenerator.a("title_long", object.getTitleLong());
		}
		List<HeavyMovie.Torrent> lister2 = object.getTorrents();
		if (lister2 != null) {
			jsonGenerator.a("torrents");
			jsonGenerator.a();
			for (HeavyMovie.Torrent listValue2 : lister2) {
				if (listValue2 != null) {
					// Passes true so the torrent mapper writes its own start and end around each
					// element.
					CALNERO_YTS_MODELS_HEAVYMOVIE_TORRENT__JSONOBJECTMAPPER.serialize(listValue2, jsonGenerator, true);
				}
			}
			jsonGenerator.b();
		}
		if (object.getUrl() != null) {
			jsonGenerator.a("url", object.getUrl());
		}
		jsonGenerator.a("year", object.getYear());
		if (object.getYtTrailerCode() != null) {
			jsonGenerator.a("yt_trailer_code", object.getYtTrailerCode());
		}
		if (writeStartAndEnd) {
			jsonGenerator.d();
		}
	}
}
