/*
 * Parses fixed JSON strings into HeavyMovie, ListMovies and SuggestionMovies with LoganSquare and
 * checks the getters, including how odd or mistyped input comes back. It then serializes and
 * reparses the same models to check that the fields survive a round trip. Other tests install one
 * mirror through TestSupport.setMirrors and check how stored URLs are moved onto it. The last test
 * checks how ListMovies.Data.findMovie matches entries.
 */
package calnero.yts;

import static org.junit.Assert.*;

import com.bluelinelabs.logansquare.LoganSquare;

import org.junit.Test;

import calnero.yts.models.HeavyMovie;
import calnero.yts.models.ListMovies;
import calnero.yts.models.SuggestionMovie;
import calnero.yts.models.SuggestionMovies;

public class ModelsTest extends CatalogueTestBase {
    /**
     * Full movie record with two kinds of noise: an unknown "extra" key whose nested array holds
     * an object with its own title, and an upload time written in exponent form. The second
     * torrent omits size and seeds and the first omits peers, so each torrent is only partly
     * filled.
     */
    private static final String MOVIE = "{\"title\":\"Heat\",\"year\":1995,\"rating\":8.3,\"runtime\":170,"
            + "\"genres\":[\"Crime\",\"Drama\"],\"imdb_code\":\"tt0113277\",\"mpa_rating\":\"R\","
            + "\"extra\":{\"nested\":[1,{\"title\":\"no\"}]},\"date_uploaded_unix\":1.5E9,"
            + "\"torrents\":[{\"hash\":\"ABC\",\"quality\":\"720p\",\"size\":\"1 GB\",\"seeds\":7},"
            + "{\"hash\":\"DEF\",\"quality\":\"1080p\",\"peers\":3}]}";

    @Test
    public void parsesAFullMovieAndSkipsUnknownKeys() throws Exception {
        HeavyMovie movie = LoganSquare.parse(MOVIE, HeavyMovie.class);
        // Title must stay Heat, because the nested title inside "extra" is skipped along with its
        // unknown parent key.
        assertEquals("Heat", movie.getTitle());
        assertEquals(1995, movie.getYear());
        assertEquals(8.3f, movie.getRating(), 0);
        assertEquals(170, movie.getRuntime());
        assertArrayEquals(new String[]{"Crime", "Drama"}, movie.getGenres());
        assertEquals(1.5E9, movie.getDateUploadedUnix(), 0);
        // The JSON has no description_full, so the expected "-" is the model's value when that key
        // is absent.
        assertEquals("-", movie.getDescriptionFull());
        assertEquals(2, movie.getTorrents().size());
        assertEquals("ABC", movie.getTorrents().get(0).getHash());
        assertEquals(7, movie.getTorrents().get(0).getSeeds());
        assertEquals("1080p", movie.getTorrents().get(1).getQuality());
        assertEquals(3, movie.getTorrents().get(1).getPeers());
    }

    @Test
    public void nonObjectsAndNonArraysGiveNull() throws Exception {
        // A top-level array, or a bare null, yields null rather than an object or an exception.
        assertNull(LoganSquare.parse("[{\"title\":\"A\"}]", HeavyMovie.class));
        assertNull(LoganSquare.parse("null", ListMovies.class));
        // Genres given as a string and torrents given as an object come back null. Title comes
        // after them and still parses, so one mistyped value does not stop the rest of the object.
        HeavyMovie movie = LoganSquare.parse("{\"genres\":\"Drama\",\"torrents\":{\"hash\":\"A\"},\"title\":\"T\"}",
                HeavyMovie.class);
        assertNull(movie.getGenres());
        assertNull(movie.getTorrents());
        assertEquals("T", movie.getTitle());
        ListMovies list = LoganSquare.parse("{\"status\":\"ok\",\"data\":{\"page_number\":3,\"movies\":null}}",
                ListMovies.class);
        assertEquals(3, list.data.pageNumber);
        assertNull(list.data.movies);
        assertNull(LoganSquare.parse("{\"data\":\"x\"}", SuggestionMovies.class).getSuggestions());
        // Data given as an array, where an object is expected, leaves data null.
        assertNull(LoganSquare.parse("{\"data\":[1]}", ListMovies.class).data);
    }

    @Test
    public void serializedModelsParseBackEqual() throws Exception {
        // Parse, serialize, then parse again: only what the serializer writes can reach the second
        // object.
        HeavyMovie movie = LoganSquare.parse(LoganSquare.serialize(LoganSquare.parse(MOVIE, HeavyMovie.class)),
                HeavyMovie.class);
        assertEquals("Heat", movie.getTitle());
        assertEquals(8.3f, movie.getRating(), 0);
        assertArrayEquals(new String[]{"Crime", "Drama"}, movie.getGenres());
        assertEquals("DEF", movie.getTorrents().get(1).getHash());
        assertEquals(7, movie.getTorrents().get(0).getSeeds());

        ListMovies list = LoganSquare.parse("{\"status\":\"ok\",\"data\":{\"page_number\":2,\"movies\":[" + MOVIE + "]}}",
                ListMovies.class);
        ListMovies back = LoganSquare.parse(LoganSquare.serialize(list), ListMovies.class);
        assertEquals("ok", back.status);
        assertEquals(2, back.data.pageNumber);
        assertEquals("tt0113277", back.data.movies.get(0).getImdbCode());

        SuggestionMovies suggestions = LoganSquare.parse(
                "{\"data\":[{\"title\":\"Heat\",\"year\":1995,\"img\":\"-\"},{\"title\":\"Ran\"}]}", SuggestionMovies.class);
        SuggestionMovies again = LoganSquare.parse(LoganSquare.serialize(suggestions), SuggestionMovies.class);
        assertEquals(2, again.getSuggestions().size());
        assertEquals(1995, again.getSuggestions().get(0).getYear());
        assertEquals("Ran", again.getSuggestions().get(1).getTitle());
    }

    @Test
    public void urlsMoveToTheCurrentMirrorAndScreenshotReplacesTheFileName() throws Exception {
        TestSupport.setMirrors("https://mirror.example/");
        HeavyMovie movie = new HeavyMovie();
        movie.setUrl("http://old.example:8080/movie/heat?x=1");
        // Scheme and host come from the mirror, while the original port 8080, the path and the
        // query are kept.
        assertEquals("https://mirror.example:8080/movie/heat?x=1", movie.getUrl());
        // A string that is not a URL is stored unchanged.
        movie.setMediumCoverImage("not a url");
        assertEquals("not a url", movie.getMediumCoverImage());
        HeavyMovie.Torrent torrent = new HeavyMovie.Torrent();
        torrent.setUrl("https://old.example/torrent/ABC");
        assertEquals("https://mirror.example/torrent/ABC", torrent.getUrl());
        SuggestionMovie suggestion = new SuggestionMovie();
        suggestion.setImg("http://old.example/img/heat.jpg");
        assertEquals("https://mirror.example/img/heat.jpg", suggestion.getImg());

        // Without a background image the screenshot is just the file name. Once a background is
        // set, its last path segment is replaced by that name on the mirror host.
        assertEquals("medium-screenshot1.jpg", movie.getScreenshot());
        movie.setBackgroundImage("https://old.example/assets/heat/background.jpg");
        assertEquals("https://mirror.example/assets/heat/medium-screenshot1.jpg", movie.getScreenshot());
    }

    @Test
    public void findMovieNeedsEqualTitleAndYear() throws Exception {
        ListMovies.Data data = LoganSquare.parse("{\"status\":\"ok\",\"data\":{\"movies\":["
                + "{\"title\":\"Heat\",\"year\":1986},{\"title\":\"Heat 2\",\"year\":1995},{\"title\":\"Heat\",\"year\":1995}]}}",
                ListMovies.class).data;
        // The first entry matches on title only and the second on year only. assertSame requires
        // the third entry itself, not an equal copy.
        assertSame(data.movies.get(2), data.findMovie("Heat", 1995));
        assertNull(data.findMovie("Heat", 2000));
    }
}
