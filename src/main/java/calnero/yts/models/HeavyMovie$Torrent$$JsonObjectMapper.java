/*
 * Reads and writes one torrent entry of a movie with the same loop as the movie mapper: parse
 * visits each key, parseField stores the value through the Torrent setters, and nested values of
 * unknown keys are skipped. Because setUrl rewrites its input, a parsed torrent url already points
 * at the current API host.
 */
package calnero.yts.models;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.bluelinelabs.logansquare.JsonMapper;

import java.io.IOException;

public final class HeavyMovie$Torrent$$JsonObjectMapper extends JsonMapper<HeavyMovie.Torrent> {
	@Override
	public HeavyMovie.Torrent parse(JsonParser jsonParser) throws IOException {
		HeavyMovie.Torrent instance = new HeavyMovie.Torrent();
		// Only a parser with no current token is advanced; when called from the movie mapper's
		// array loop it already sits on this entry's START_OBJECT.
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
	public void parseField(HeavyMovie.Torrent instance, String fieldName, JsonParser jsonParser) throws IOException {
		if ("date_uploaded".equals(fieldName)) {
			instance.setDateUploaded(jsonParser.getValueAsString(null));
		} else if ("date_uploaded_unix".equals(fieldName)) {
			// Unlike the movie's double timestamp, this one is read with getValueAsInt, so a
			// fractional value is truncated and null gives 0.
			instance.setDateUploadedUnix(jsonParser.getValueAsInt());
		} else if ("hash".equals(fieldName)) {
			instance.setHash(jsonParser.getValueAsString(null));
		} else if ("peers".equals(fieldName)) {
			instance.setPeers(jsonParser.getValueAsInt());
		} else if ("quality".equals(fieldName)) {
			instance.setQuality(jsonParser.getValueAsString(null));
		} else if ("seeds".equals(fieldName)) {
			instance.setSeeds(jsonParser.getValueAsInt());
		} else if ("size".equals(fieldName)) {
			instance.setSize(jsonParser.getValueAsString(null));
		} else if ("url".equals(fieldName)) {
			instance.setUrl(jsonParser.getValueAsString(null));
		}
	}

	@Override
	public void serialize(HeavyMovie.Torrent object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
		if (writeStartAndEnd) {
			jsonGenerator.writeStartObject();
		}
		if (object.getDateUploaded() != null) {
			jsonGenerator.writeStringField("date_uploaded", object.getDateUploaded());
		}
		// date_uploaded_unix, peers and seeds are ints and always written; string keys holding
		// null are left out.
		jsonGenerator.writeNumberField("date_uploaded_unix", object.getDateUploadedUnix());
		if (object.getHash() != null) {
			jsonGenerator.writeStringField("hash", object.getHash());
		}
		jsonGenerator.writeNumberField("peers", object.getPeers());
		if (object.getQuality() != null) {
			jsonGenerator.writeStringField("quality", object.getQuality());
		}
		jsonGenerator.writeNumberField("seeds", object.getSeeds());
		if (object.getSize() != null) {
			jsonGenerator.writeStringField("size", object.getSize());
		}
		if (object.getUrl() != null) {
			jsonGenerator.writeStringField("url", object.getUrl());
		}
		if (writeStartAndEnd) {
			jsonGenerator.writeEndObject();
		}
	}
}
