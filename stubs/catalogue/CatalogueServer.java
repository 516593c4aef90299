// Stand-in for the movie catalogue API server, used by the tests and the start command.
// Serves /api/v2/list_movies.json and /ajax/search from a local JSON data file.
package catalogue;

import com.fasterxml.jackson.core.JsonEncoding;
import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class CatalogueServer {

    private static final JsonFactory JSON = new JsonFactory();
    private static final List<String> DESCENDING_KEYS =
            Arrays.asList("seeds", "peers", "year", "rating", "like_count", "download_count");

    public static HttpServer start(int port, String dataFile) throws IOException {
        final List<Object> movies = load(dataFile);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                serve(exchange, movies);
            }
        });
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        int port = Integer.parseInt(args[0]);
        String dataFile = args.length > 1 ? args[1] : "stubs/catalogue/movies.json";
        HttpServer server = start(port, dataFile);
        System.out.println("http://127.0.0.1:" + server.getAddress().getPort() + "/");
    }

    @SuppressWarnings("unchecked")
    private static List<Object> load(String dataFile) throws IOException {
        JsonParser parser = JSON.createParser(new File(dataFile));
        try {
            parser.nextToken();
            return (List<Object>) read(parser);
        } finally {
            parser.close();
        }
    }

    /** Reads the value at the parser's current token into Maps, Lists, Strings, Numbers, Booleans or null. */
    private static Object read(JsonParser parser) throws IOException {
        JsonToken token = parser.getCurrentToken();
        switch (token) {
            case START_OBJECT:
                Map<String, Object> map = new LinkedHashMap<String, Object>();
                while (parser.nextToken() == JsonToken.FIELD_NAME) {
                    String name = parser.getCurrentName();
                    parser.nextToken();
                    map.put(name, read(parser));
                }
                return map;
            case START_ARRAY:
                List<Object> list = new ArrayList<Object>();
                while (parser.nextToken() != JsonToken.END_ARRAY) {
                    list.add(read(parser));
                }
                return list;
            case VALUE_STRING:
                return parser.getText();
            case VALUE_NUMBER_INT:
                return parser.getNumberValue();
            case VALUE_NUMBER_FLOAT:
                return parser.getDoubleValue();
            case VALUE_TRUE:
                return Boolean.TRUE;
            case VALUE_FALSE:
                return Boolean.FALSE;
            default:
                return null;
        }
    }

    /** Writes Maps, Lists, Strings, Numbers, Booleans and null. */
    private static void write(JsonGenerator gen, Object value) throws IOException {
        if (value instanceof Map) {
            gen.writeStartObject();
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
                gen.writeFieldName(String.valueOf(e.getKey()));
                write(gen, e.getValue());
            }
            gen.writeEndObject();
        } else if (value instanceof List) {
            gen.writeStartArray();
            for (Object item : (List<?>) value) {
                write(gen, item);
            }
            gen.writeEndArray();
        } else if (value instanceof String) {
            gen.writeString((String) value);
        } else if (value instanceof Double || value instanceof Float) {
            gen.writeNumber(((Number) value).doubleValue());
        } else if (value instanceof Number) {
            gen.writeNumber(((Number) value).longValue());
        } else if (value instanceof Boolean) {
            gen.writeBoolean((Boolean) value);
        } else {
            gen.writeNull();
        }
    }

    private static void serve(HttpExchange exchange, List<Object> movies) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
        Map<String, Object> body = new LinkedHashMap<String, Object>();
        int code = 200;
        if ("/api/v2/list_movies.json".equals(path)) {
            body.put("status", "ok");
            body.put("status_message", "Query was successful");
            body.put("data", listMovies(movies, query));
        } else if ("/ajax/search".equals(path)) {
            body.put("status", "ok");
            body.put("data", search(movies, query.get("query")));
        } else {
            code = 404;
            body.put("status", "error");
            body.put("status_message", "Not found");
        }
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        JsonGenerator gen = JSON.createGenerator(buffer, JsonEncoding.UTF8);
        write(gen, body);
        gen.close();
        byte[] bytes = buffer.toByteArray();
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    private static Map<String, String> parseQuery(String raw) throws IOException {
        Map<String, String> query = new HashMap<String, String>();
        if (raw == null) {
            return query;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            query.put(URLDecoder.decode(name, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
        return query;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> listMovies(List<Object> movies, Map<String, String> query) {
        int limit = Math.max(1, Math.min(50, intParam(query, "limit", 20)));
        int page = Math.max(1, intParam(query, "page", 1));
        String term = lower(query.get("query_term"));
        String quality = query.get("quality");
        String genre = query.get("genre");
        String minimum = query.get("minimum_rating");
        double minimumRating = minimum == null || minimum.isEmpty() ? 0 : Double.parseDouble(minimum);

        List<Map<String, Object>> matches = new ArrayList<Map<String, Object>>();
        for (Object item : movies) {
            Map<String, Object> movie = (Map<String, Object>) item;
            if (!term.isEmpty() && !lower((String) movie.get("title")).contains(term)
                    && !term.equals(lower((String) movie.get("imdb_code")))) {
                continue;
            }
            if (quality != null && !quality.equalsIgnoreCase("all") && !anyEquals(movie.get("torrents"), "quality", quality)) {
                continue;
            }
            if (genre != null && !genre.equalsIgnoreCase("all") && !anyEquals(movie.get("genres"), null, genre)) {
                continue;
            }
            if (number(movie.get("rating")) < minimumRating) {
                continue;
            }
            matches.add(movie);
        }
        // Only sort_by is read for ordering: title sorts A to Z and every other key high to low,
        // and order_by is ignored, while the public API takes order_by and defaults to descending
        // for every key.
        Collections.sort(matches, comparator(query.get("sort_by")));

        int from = Math.min(matches.size(), (page - 1) * limit);
        int to = Math.min(matches.size(), from + limit);
        Map<String, Object> data = new LinkedHashMap<String, Object>();
        data.put("movie_count", matches.size());
        data.put("limit", limit);
        data.put("page_number", page);
        data.put("movies", from < to ? new ArrayList<Object>(matches.subList(from, to)) : null);
        return data;
    }

    private static Comparator<Map<String, Object>> comparator(String sortBy) {
        if ("title".equals(sortBy)) {
            return new Comparator<Map<String, Object>>() {
                @Override
                public int compare(Map<String, Object> a, Map<String, Object> b) {
                    return String.CASE_INSENSITIVE_ORDER.compare((String) a.get("title"), (String) b.get("title"));
                }
            };
        }
        final String key = DESCENDING_KEYS.contains(sortBy) ? sortBy : "date_uploaded_unix";
        return new Comparator<Map<String, Object>>() {
            @Override
            public int compare(Map<String, Object> a, Map<String, Object> b) {
                return Double.compare(number(b.get(key)), number(a.get(key)));
            }
        };
    }

    @SuppressWarnings("unchecked")
    private static List<Object> search(List<Object> movies, String text) {
        List<Object> results = new ArrayList<Object>();
        String needle = lower(text);
        if (needle.isEmpty()) {
            return results;
        }
        for (Object item : movies) {
            Map<String, Object> movie = (Map<String, Object>) item;
            if (lower((String) movie.get("title")).contains(needle)) {
                Map<String, Object> hit = new LinkedHashMap<String, Object>();
                hit.put("title", movie.get("title"));
                hit.put("year", movie.get("year"));
                hit.put("img", movie.get("small_cover_image"));
                results.add(hit);
            }
        }
        return results;
    }

    private static int intParam(Map<String, String> query, String name, int fallback) {
        String value = query.get(name);
        return value == null || value.isEmpty() ? fallback : Integer.parseInt(value);
    }

    /** True if an item of the list (or, with a key, that key of an item) equals the wanted text, ignoring case. */
    private static boolean anyEquals(Object list, String key, String wanted) {
        if (list instanceof List) {
            for (Object item : (List<?>) list) {
                Object value = key == null ? item : item instanceof Map ? ((Map<?, ?>) item).get(key) : null;
                if (wanted.equalsIgnoreCase(String.valueOf(value))) {
                    return true;
                }
            }
        }
        return false;
    }

    private static double number(Object value) {
        return value instanceof Number ? ((Number) value).doubleValue() : 0;
    }

    private static String lower(String value) {
        return value == null ? "" : value.toLowerCase(Locale.ROOT);
    }
}
