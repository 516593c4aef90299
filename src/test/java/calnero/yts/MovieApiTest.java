/*
 * Drives MovieApi against local servers and checks three things: falling back to the next mirror,
 * the error when every mirror fails, and paging in searchMovieById. Each case installs its own
 * mirror list with setMirrors, which also resets the mirror index, before the call it tests.
 */
package calnero.yts;

import static calnero.yts.TestSupport.*;
import static org.junit.Assert.*;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

import calnero.yts.api.MovieApi;
import calnero.yts.filter.FilterOptions;
import calnero.yts.models.ListMovies;

public class MovieApiTest extends CatalogueTestBase {

    @Test
    public void failingMirrorFallsToTheNextAndIsRecorded() throws Exception {
        String down = closedUrl();
        // Each call below gets a fresh setMirrors, so every endpoint must fall past the closed
        // first mirror itself rather than reuse an earlier success.
        setMirrors(down, baseUrl);
        assertEquals(30, MovieApi.getListPage(1).blockingFirst().data.movies.size());
        assertEquals(baseUrl, MovieApi.getCurrentBaseUrl());
        setMirrors(down, baseUrl);
        assertEquals("The Clockmaker's Orchard", MovieApi.getTopRatedPage(1).blockingFirst().data.movies.get(0).getTitle());
        setMirrors(down, baseUrl);
        assertEquals(2, MovieApi.getSuggestions("river").blockingFirst().getSuggestions().size());
        setMirrors(down, baseUrl);
        FilterOptions filter = new FilterOptions();
        filter.setQuality("3D");
        assertEquals(4, MovieApi.getFilteredPage("", 1, filter).blockingFirst().data.movies.size());
        assertEquals(baseUrl, MovieApi.getCurrentBaseUrl());
    }

    @Test
    public void allMirrorsFailingGivesTheErrorAndStartsOverAtTheFirst() throws Exception {
        String first = closedUrl();
        setMirrors(first, closedUrl(), closedUrl());
        try {
            MovieApi.getListPage(1).blockingFirst();
            fail();
        } catch (RuntimeException e) {
            // blockingFirst wraps the checked IOException from the last mirror in a
            // RuntimeException.
            assertTrue(e.getCause() instanceof IOException);
        }
        // After every mirror has failed, the current mirror is back at the first one.
        assertEquals(first, MovieApi.getCurrentBaseUrl());
    }

    @Test
    public void searchByTitleAndYearPagesOnUntilFound() throws Exception {
        // Sixty movies are all titled Twin, and movie i is from year 1900 + i, so only the year
        // tells them apart. Year 1901 is movie 1, which the test expects on page 2.
        setMirrors(serverWith(60, i -> "Twin"));
        ListMovies found = MovieApi.searchMovieById("Twin", 1901, 1).blockingFirst();
        assertEquals(1, found.data.movies.size());
        assertEquals(1901, found.data.movies.get(0).getYear());
        assertEquals(2, found.data.pageNumber);
        try {
            MovieApi.searchMovieById("Twin", 1800, 1).blockingFirst();
            fail();
        } catch (NullPointerException expected) {
            // past the last page the list is null
        }
        setMirrors(answering(200, "{\"status\":\"ok\",\"data\":{\"page_number\":1,\"movies\":[]}}"));
        // Every page from this server is empty. The 5 s timeout turns a search that keeps
        // requesting pages into a failure instead of a hang.
        ListMovies empty = MovieApi.searchMovieById("Twin", 1800, 1).timeout(5, TimeUnit.SECONDS).blockingFirst();
        assertTrue(empty.data.movies.isEmpty());
    }
}
