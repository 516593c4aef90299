/*
 * Robolectric tests of the details screen against the test catalogue. Helpers find a movie by
 * title on the first list page, start DetailsActivity with that movie serialized into the
 * "HeavyMovie" extra, and simulate a tap with a down/up pair. The tests check how the fields are
 * rendered, which URLs the links start, and how the torrent and magnet buttons pick a quality.
 * They also cover the dialogs shown when no app handles the URI and copying the magnet to the
 * clipboard.
 */
package calnero.yts;

import static calnero.yts.TestSupport.*;
import static org.junit.Assert.*;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bluelinelabs.logansquare.LoganSquare;

import net.opacapp.multilinecollapsingtoolbar.CollapsingToolbarLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import calnero.yts.api.MovieApi;
import calnero.yts.models.HeavyMovie;
import calnero.yts.ui.pager.latest.LatestFragment;

public class DetailsActivityTest extends CatalogueTestBase {

    static HeavyMovie movie(String title) {
        // Only the first page is searched, so every title used here must appear on it. A missing
        // title fails the test with that title as the message.
        for (HeavyMovie m : MovieApi.getListPage(1).blockingFirst().data.movies) {
            if (m.getTitle().equals(title)) return m;
        }
        throw new AssertionError(title);
    }

    static DetailsActivity open(HeavyMovie movie) throws Exception {
        // The extra carries the movie as LoganSquare JSON text.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailsActivity.class)
                .putExtra("HeavyMovie", LoganSquare.serialize(movie));
        // setup runs create, start and resume, so the views are filled in when this returns.
        return Robolectric.buildActivity(DetailsActivity.class, intent).setup().get();
    }

    static void tap(RecyclerView list, View child) {
        long t = SystemClock.uptimeMillis();
        // Touching 5 pixels inside the child's top-left corner keeps the point within its bounds
        // for findChildViewUnder.
        float x = child.getLeft() + 5, y = child.getTop() + 5;
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // The up event comes 10 ms after the down event, which reads as a tap rather than a long
        // press, so RecyclerItemClickListener reports onItemClick.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    static String text(DetailsActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Marks the EULA as accepted, taps the second row of the Latest list, and replays the started
     * intent, so the check covers what the list actually passes.
     */
    @Test
    public void tappingAMovieShowsItsDetails() throws Exception {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .edit().putBoolean("eula_1", true).commit();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = listOf(main, LatestFragment.class);
        // Item 1 is tapped, not item 0, so more than one child must be laid out first.
        waitFor(() -> list.getChildCount() > 1);
        tap(list, list.getChildAt(1));
        Intent intent = nextStarted();
        assertEquals(DetailsActivity.class.getName(), intent.getComponent().getClassName());

        DetailsActivity details = Robolectric.buildActivity(DetailsActivity.class, intent).setup().get();
        HeavyMovie expected = movie(titleAt(list, 1));
        // Title and year share the collapsing toolbar; for example, "Heat" from 1995 gives "Heat
        // (1995)".
        assertEquals(expected.getTitle() + " (" + expected.getYear() + ")",
                ((CollapsingToolbarLayout) details.findViewById(R.id.collapsing_toolbar)).getTitle());
        assertEquals(expected.getRuntime() + " mins", text(details, R.id.runtime));
        assertEquals(expected.getRating() + "/10", text(details, R.id.imdb_rating));
        assertEquals(expected.getMpaRating(), text(details, R.id.mpa_rating));
        // Genres are joined with a comma and a space, in list order.
        assertEquals(String.join(", ", expected.getGenres()), text(details, R.id.genres));
        assertEquals(expected.getDescriptionFull(), text(details, R.id.description));
        // Both images must already have a drawable when setup returns.
        assertNotNull(((ImageView) details.findViewById(R.id.cover_image)).getDrawable());
        assertNotNull(((ImageView) details.findViewById(R.id.youtube_preview)).getDrawable());
    }

    @Test
    public void linksOpenSitePageImdbAndTrailer() throws Exception {
        // Makes these schemes resolvable. Without a handler nothing is started, as the torrent
        // test shows for https.
        allowViewing("http", "https");
        HeavyMovie movie = movie("Iron Meadow");
        DetailsActivity details = open(movie);
        details.findViewById(R.id.yts_link).performClick();
        assertEquals(movie.getUrl(), nextStarted().getDataString());
        details.findViewById(R.id.imdb_link).performClick();
        // The second and third links are built from the movie's codes rather than read from a URL
        // field.
        assertEquals("http://www.imdb.com/title/" + movie.getImdbCode(), nextStarted().getDataString());
        details.findViewById(R.id.youtube_trailer).performClick();
        assertEquals("https://www.youtube.com/watch?v=" + movie.getYtTrailerCode(), nextStarted().getDataString());
    }

    @Test
    public void torrentOpensChosenQualityOrTellsWhyNot() throws Exception {
        HeavyMovie movie = movie("River of Glass Lanterns");
        DetailsActivity details = open(movie);
        details.findViewById(R.id.downloadTorrent).performClick();
        // The quality chooser is looked up as "No apps prompt". Each row shows quality and size,
        // for example "1080p (2 GB)".
        AlertDialog chooser = dialogOf(details, "No apps prompt");
        HeavyMovie.Torrent last = movie.getTorrents().get(movie.getTorrents().size() - 1);
        assertEquals(last.getQuality() + " (" + last.getSize() + ")",
                chooser.getListView().getAdapter().getItem(movie.getTorrents().size() - 1));
        pick(chooser, movie.getTorrents().size() - 1);
        // With no https handler yet, picking a quality starts nothing and shows the no-apps dialog
        // instead.
        assertNull(nextStarted());
        assertNotNull(dialogOf(details, "No Apps found"));

        allowViewing("https");
        details.findViewById(R.id.downloadTorrent).performClick();
        pick(dialogOf(details, "No apps prompt"), 0);
        // Once https resolves, picking row 0 opens that torrent's URL as the intent data.
        assertEquals(movie.getTorrents().get(0).getUrl(), nextStarted().getDataString());

        // This movie has no torrents. The torrent button explains why, and the magnet button shows
        // no chooser at all.
        DetailsActivity none = open(movie("Dust Devil Serenade"));
        none.findViewById(R.id.downloadTorrent).performClick();
        assertNotNull(dialogOf(none, "Torrents not found"));
        none.findViewById(R.id.downloadMagnet).performClick();
        assertNull(dialogOf(none, "No apps prompt"));
    }

    @Test
    public void magnetOpensOrIsCopiedToTheClipboard() throws Exception {
        HeavyMovie movie = movie("Quiet River Crossing");
        HeavyMovie.Torrent torrent = movie.getTorrents().get(0);
        // The expected URI is built by hand. URLEncoder turns the spaces in the title into +, as
        // in MagnetUtils.
        String magnet = "magnet:?xt=urn:btih:" + torrent.getHash() + "&dn=Quiet+River+Crossing";
        DetailsActivity details = open(movie);
        details.findViewById(R.id.downloadMagnet).performClick();
        pick(dialogOf(details, "No apps prompt"), 0);
        // Without a magnet handler a prompt offers another option, and its positive button leads
        // to the copy dialog that shows the URI.
        AlertDialog fallback = dialogOf(details, "option prompt");
        click(fallback, DialogInterface.BUTTON_POSITIVE);
        AlertDialog copy = dialogOf(details, "Magnet URI");
        assertEquals(magnet, message(copy));
        // Confirming copies the exact URI, which is checked as the first item of the primary clip.
        click(copy, DialogInterface.BUTTON_POSITIVE);
        ClipboardManager clipboard = (ClipboardManager) details.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(magnet, clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // Once magnet links resolve, the same pick starts a view of the URI directly.
        allowViewing("magnet");
        details.findViewById(R.id.downloadMagnet).performClick();
        pick(dialogOf(details, "No apps prompt"), 0);
        assertEquals(magnet, nextStarted().getDataString());
    }
}
