/*
 * Turns JSON objects into HeavyMovie instances and writes them back, pairing each snake_case key
 * such as "date_uploaded_unix" with its setter or getter. parse walks the object's keys and hands
 * each value to parseField, which fills the instance through its setters, so the URL rewriting in
 * HeavyMovie's setters already applies while parsing. Torrent entries go to the shared Torrent
 * mapper, both when reading the "torrents" array and when writing it. serialize emits the keys in
 * alphabetical order.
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

public final class HeavyMovie$$JsonObjectMapper extends JsonMapper<HeavyMovie> {
	/**
	 * Looked up once when the class loads and shared by every parse and serialize call for nested
	 * torrent objects.
	 */
	private static final JsonMapper<HeavyMovie.Torrent> CALNERO_YTS_MODELS_HEAVYMOVIE_TORRENT__JSONOBJECTMAPPER = LoganSquare.mapperFor(HeavyMovie.Torrent.class);

	@Override
	public HeavyMovie parse(JsonParser jsonParser) throws IOException {
		HeavyMovie instance = new HeavyMovie();
		// A parser fresh from the factory has no current token yet, so it is advanced once; when
		// called for a nested value the parser already sits on START_OBJECT and no step is taken.
		if (jsonParser.getCurrentToken() == null) {
			jsonParser.nextToken();
		}
		// A JSON null, scalar or array in place of an object yields null; skipChildren steps over
		// an array's contents so the caller resumes after it.
		if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
			jsonParser.skipChildren();
			return null;
		}
		// Each pass starts on a FIELD_NAME token; the loop ends on this object's own END_OBJECT,
		// leaving the parser where the caller expects it.
		while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
			String fieldName = jsonParser.getCurrentName();
			jsonParser.nextToken();
			parseField(instance, fieldName, jsonParser);
			// Skips the nested object or array of a key parseField ignored; after a scalar or a
			// fully consumed array the current token is not a start token, so nothing is skipped.
			jsonParser.skipChildren();
		}
		return instance;
	}

	@Override
	public void parseField(HeavyMovie instance, String fieldName, JsonParser jsonParser) throws IOException {
		if ("background_image".equals(fieldName)) {
			instance.setBackgroundImage(jsonParser.getValueAsString(null));
		} else if ("background_image_original".equals(fieldName)) {
			instance.setBackgroundImageOriginal(jsonParser.getValueAsString(null));
		} else if ("date_uploaded".equals(fieldName)) {
			instance.setDateUploaded(jsonParser.getValueAsString(null));
		} else if ("date_uploaded_unix".equals(fieldName)) {
			instance.setDateUploadedUnix(jsonParser.getValueAsDouble());
		} else if ("description_full".equals(fieldName)) {
			instance.setDescriptionFull(jsonParser.getValueAsString(null));
		} else if ("genres".equals(fieldName)) {
			// Anything but an array, JSON null included, sets genres to null rather than leaving
			// the empty default array; JSON null entries become null elements.
			if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
				List<String> list = new ArrayList<String>();
				while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
					list.add(jsonParser.getValueAsString(null));
				}
				String[] fullList = new String[list.size()];
				fullList = list.toArray(fullList);
				instance.setGenres(fullList);
			} else {
				instance.setGenres(null);
			}
		} else if ("imdb_code".equals(fieldName)) {
			instance.setImdbCode(jsonParser.getValueAsString(null));
		} else if ("language".equals(fieldName)) {
			instance.setLanguage(jsonParser.getValueAsString(null));
		} else if ("large_cover_image".equals(fieldName)) {
			instance.setLargeCoverImage(jsonParser.getValueAsString(null));
		} else if ("medium_cover_image".equals(fieldName)) {
			instance.setMediumCoverImage(jsonParser.getValueAsString(null));
		} else if ("mpa_rating".equals(fieldName)) {
			instance.setMpaRating(jsonParser.getValueAsString(null));
		} else if ("rating".equals(fieldName)) {
			// Read as a double and narrowed to float, so 7.3 is stored as the nearest float value.
			instance.setRating((float) jsonParser.getValueAsDouble());
		} else if ("runtime".equals(fieldName)) {
			// getValueAsInt truncates a fractional number, so 96.9 becomes 96, and gives 0 for
			// null.
			instance.setRuntime(jsonParser.getValueAsInt());
		} else if ("slug".equals(fieldName)) {
			instance.setSlug(jsonParser.getValueAsString(null));
		} else if ("small_cover_image".equals(fieldName)) {
			instance.setSmallCoverImage(jsonParser.getValueAsString(null));
		} else if ("state".equals(fieldName)) {
			instance.setState(jsonParser.getValueAsString(null));
		} else if ("summary".equals(fieldName)) {
			instance.setSummary(jsonParser.getValueAsString(null));
		} else if ("synopsis".equals(fieldName)) {
			instance.setSynopsis(jsonParser.getValueAsString(null));
		} else if ("title".equals(fieldName)) {
			instance.setTitle(jsonParser.getValueAsString(null));
		} else if ("title_long".equals(fieldName)) {
			instance.setTitleLong(jsonParser.getValueAsString(null));
		} else if ("torrents".equals(fieldName)) {
			if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
				List<HeavyMovie.Torrent> list = new ArrayList<HeavyMovie.Torrent>();
				// Each element is parsed starting on its own START_OBJECT; a non-object element
				// makes the nested parse return null, and that null is added to the list.
				while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
					HeavyMovie.Torrent item = CALNERO_YTS_MODELS_HEAVYMOVIE_TORRENT__JSONOBJECTMAPPER.parse(jsonParser);
					list.add(item);
				}
				instance.setTorrents(list);
			} else {
				instance.setTorrents(null);
			}
		} else if ("url".equals(fieldName)) {
			instance.setUrl(jsonParser.getValueAsString(null));
		} else if ("year".equals(fieldName)) {
			instance.setYear(jsonParser.getValueAsInt());
		} else if ("yt_trailer_code".equals(fieldName)) {
			instance.setYtTrailerCode(jsonParser.getValueAsString(null));
		}
	}

	@Override
	public void serialize(HeavyMovie object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
		// When false, the caller has already opened the enclosing object and only this movie's
		// keys are written into it.
		if (writeStartAndEnd) {
			jsonGenerator.writeStartObject();
		}
		// Null strings are left out rather than written as JSON null, while date_uploaded_unix,
		// rating, runtime and year are always written, 0 included.
		if (object.getBackgroundImage() != null) {
			jsonGenerator.writeStringField("background_image", object.getBackgroundImage());
		}
		if (object.getBackgroundImageOriginal() != null) {
			jsonGenerator.writeStringField("background_image_original", object.getBackgroundImageOriginal());
		}
		if (object.getDateUploaded() != null) {
			jsonGenerator.writeStringField("date_uploaded", object.getDateUploaded());
		}
		jsonGenerator.writeNumberField("date_uploaded_unix", object.getDateUploadedUnix());
		if (object.getDescriptionFull() != null) {
			jsonGenerator.writeStringField("description_full", object.getDescriptionFull());
		}
		String[] lister = object.getGenres();
		if (lister != null) {
			jsonGenerator.writeFieldName("genres");
			jsonGenerator.writeStartArray();
			// Null entries are dropped, so a three-entry array with one null is written with two.
			for (String listValue : lister) {
				if (listValue != null) {
					jsonGenerator.writeString(listValue);
				}
			}
			jsonGenerator.writeEndArray();
		}
		if (object.getImdbCode() != null) {
			jsonGenerator.writeStringField("imdb_code", object.getImdbCode());
		}
		if (object.getLanguage() != null) {
			jsonGenerator.writeStringField("language", object.getLanguage());
		}
		if (object.getLargeCoverImage() != null) {
			jsonGenerator.writeStringField("large_cover_image", object.getLargeCoverImage());
		}
		if (object.getMediumCoverImage() != null) {
			jsonGenerator.writeStringField("medium_cover_image", object.getMediumCoverImage());
		}
		if (object.getMpaRating() != null) {
			jsonGenerator.writeStringField("mpa_rating", object.getMpaRating());
		}
		jsonGenerator.writeNumberField("rating", object.getRating());
		jsonGenerator.writeNumberField("runtime", object.getRuntime());
		if (object.getSlug() != null) {
			jsonGenerator.writeStringField("slug", object.getSlug());
		}
		if (object.getSmallCoverImage() != null) {
			jsonGenerator.writeStringField("small_cover_image", object.getSmallCoverImage());
		}
		if (object.getState() != null) {
			jsonGenerator.writeStringField("state", object.getState());
		}
		if (object.getSummary() != null) {
			jsonGenerator.writeStringField("summary", object.getSummary());
		}
		if (object.getSynopsis() != null) {
			jsonGenerator.writeStringField("synopsis", object.getSynopsis());
		}
		if (object.getTitle() != null) {
			jsonGenerator.writeStringField("title", object.getTitle());
		}
		if (object.getTitleLong() != null) {
			jsonGenerator.writeStringField("title_long", object.getTitleLong());
		}
		List<HeavyMovie.Torrent> lister2 = object.getTorrents();
		if (lister2 != null) {
			jsonGenerator.writeFieldName("torrents");
			jsonGenerator.writeStartArray();
			for (HeavyMovie.Torrent listValue2 : lister2) {
				// Null torrents are skipped; each written torrent gets its own braces because
				// writeStartAndEnd is true.
				if (listValue2 != null) {
					CALNERO_YTS_MODELS_HEAVYMOVIE_TORRENT__JSONOBJECTMAPPER.serialize(listValue2, jsonGenerator, true);
				}
			}
			jsonGenerator.writeEndArray();
		}
		if (object.getUrl() != null) {
			jsonGenerator.writeStringField("url", object.getUrl());
		}
		jsonGenerator.writeNumberField("year", object.getYear());
		if (object.getYtTrailerCode() != null) {
			jsonGenerator.writeStringField("yt_trailer_code", object.getYtTrailerCode());
		}
		if (writeStartAndEnd) {
			jsonGenerator.writeEndObject();
		}
	}
}
