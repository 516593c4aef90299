/*
 * Tests of the filter building blocks that need no server. FilterOption.buildOptions pairs display
 * texts with values and marks the option whose value equals the current one. FilterOptionsAdapter
 * moves a single selection and reports "all" when nothing is marked. FilterOptions renders its
 * fields as a query string, and TorrentChooserDialog flattens a movie's torrents into parallel
 * argument arrays.
 */
package calnero.yts;

import static org.junit.Assert.*;

import com.bluelinelabs.logansquare.LoganSquare;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import calnero.yts.filter.FilterOption;
import calnero.yts.filter.FilterOptions;
import calnero.yts.filter.ui.FilterOptionsAdapter;
import calnero.yts.models.HeavyMovie;
import calnero.yts.ui.dialogs.TorrentChooserDialog;

@RunWith(RobolectricTestRunner.class)
public class FilterTest {
    /**
     * These arrays are parallel: TEXTS[i] is what the screen shows for VALUES[i].
     */
    private static final String[] TEXTS = {"All", "720p", "1080p"};
    private static final String[] VALUES = {"all", "720p", "1080p"};

    @Test
    public void optionsMarkTheValueAndTheAdapterMovesTheSelection() {
        List<FilterOption> options = FilterOption.buildOptions("1080p", TEXTS, VALUES);
        assertEquals("720p", options.get(1).getText());
        assertFalse(options.get(0).isSelected());
        // "1080p" matches VALUES[2], so only option 2 starts out selected.
        assertTrue(options.get(2).isSelected());
        FilterOptionsAdapter adapter = new FilterOptionsAdapter(options, RuntimeEnvironment.getApplication());
        assertEquals("1080p", adapter.getSelectedValue());
        // Moving the selection clears the old mark, so after position 1 only 720p is selected.
        adapter.setSelectedPosition(1);
        assertEquals("720p", adapter.getSelectedValue());
        assertTrue(options.get(1).isSelected());
        assertFalse(options.get(2).isSelected());
        // Picking the position that is already selected keeps it selected instead of toggling it
        // off.
        adapter.setSelectedPosition(1);
        assertTrue(options.get(1).isSelected());

        // A value that is not in VALUES marks no option.
        List<FilterOption> none = FilterOption.buildOptions("3D", TEXTS, VALUES);
        for (FilterOption option : none) assertFalse(option.isSelected());
        assertEquals("all", new FilterOptionsAdapter(none, RuntimeEnvironment.getApplication()).getSelectedValue());
    }

    @Test
    public void filterOptionsJoinAsAQuery() {
        FilterOptions options = new FilterOptions();
        // The defaults come in the order quality, minimum_rating, genre, sort_by, and each setter
        // changes only its own pair.
        assertEquals("quality=all&minimum_rating=0&genre=all&sort_by=latest", options.toString());
        options.setGenre("Drama");
        options.setSortBy("year");
        assertEquals("quality=all&minimum_rating=0&genre=Drama&sort_by=year", options.toString());
    }

    @Test
    public void chooserArraysKeepTheTorrentsInStep() throws Exception {
        // Two torrents in JSON. Index i of every argument array must describe the same torrent,
        // for example "A" with "u1" and "720p (1 GB)".
        HeavyMovie movie = LoganSquare.parse("{\"title\":\"Heat\",\"torrents\":["
                + "{\"hash\":\"A\",\"quality\":\"720p\",\"size\":\"1 GB\",\"url\":\"u1\"},"
                + "{\"hash\":\"B\",\"quality\":\"1080p\",\"size\":\"2 GB\",\"url\":\"u2\"}]}", HeavyMovie.class);
        TorrentChooserDialog dialog = TorrentChooserDialog.newInstance("magnet", movie, "Choose");
        assertArrayEquals(new String[]{"720p (1 GB)", "1080p (2 GB)"}, dialog.getArguments().getStringArray("movieQualities"));
        assertArrayEquals(new String[]{"A", "B"}, dialog.getArguments().getStringArray("movieHashes"));
        assertArrayEquals(new String[]{"u1", "u2"}, dialog.getArguments().getStringArray("torrentUrls"));
        assertEquals("Heat", dialog.getArguments().getString("movieTitle"));
        assertEquals("magnet", dialog.getArguments().getString("downloadMethod"));

        // A movie with no torrents leaves the three arrays out of the arguments instead of storing
        // empty ones.
        TorrentChooserDialog none = TorrentChooserDialog.newInstance("torrent", new HeavyMovie(), "Choose");
        assertNull(none.getArguments().getStringArray("movieQualities"));
        assertNull(none.getArguments().getStringArray("movieHashes"));
        assertNull(none.getArguments().getStringArray("torrentUrls"));
    }
}
