/*
 * Tests the error dialogs the movie lists show when the catalogue server fails. Setup marks the
 * EULA as accepted and turns off the subtitles prompt, so the only dialogs left come from the two
 * tabs. One test makes a later page fail and checks that Retry reloads from page 1. The other
 * checks the dialog title for each kind of failure and that Cancel closes the screen.
 */
package calnero.yts;

import static calnero.yts.TestSupport.*;
import static org.junit.Assert.*;

import android.app.Dialog;
import android.content.DialogInterface;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import calnero.yts.ui.pager.latest.LatestFragment;

public class ListErrorsTest extends CatalogueTestBase {

    @Before
    public void acceptEulaAndTurnOffSubtitlesPrompt() {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .edit().putBoolean("eula_1", true).commit();
        // This is written to the "yts" file, not to the default preferences, because the subtitles
        // prompt reads the flag there.
        RuntimeEnvironment.getApplication().getSharedPreferences("yts", 0)
                .edit().putBoolean("neverShowSubtitlesDialog", true).commit();
    }

    private MainActivity activity;

    /** Starts MainActivity against the given mirror and returns the error dialogs of its two tabs. */
    private List<Dialog> errorsFrom(String mirror) throws Exception {
        setMirrors(mirror);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Both tabs load at start and fail separately, so two dialogs appear.
        waitFor(() -> ShadowDialog.getShownDialogs().size() == 2);
        return ShadowDialog.getShownDialogs();
    }

    private static String title(Dialog dialog) {
        return ((TextView) dialog.findViewById(R.id.alertTitle)).getText().toString();
    }

    @Test
    public void serverErrorOnALaterPageOffersRetryWhichReloadsTheFirstPage() throws Exception {
        // 120 movies on the server give a first page of 50.
        setMirrors(serverWith(120, i -> "Movie " + i));
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView latest = listOf(activity, LatestFragment.class);
        waitFor(() -> latest.getAdapter().getItemCount() == 50);
        // The mirror is switched only after the first page is shown, so only the next page fails.
        setMirrors(answering(500, "busy"));
        // Reaching item 49 puts the list within InfiniteScrollListener's threshold, so it asks for
        // page 2.
        latest.scrollToPosition(49);
        waitFor(() -> ShadowDialog.getShownDialogs().size() == 1);
        AlertDialog error = latestAlert();
        assertEquals("Server not responding", title(error));
        // The working server is restored before Retry is tapped, so the reload succeeds.
        setMirrors(serverWith(120, i -> "Movie " + i));
        click(error, DialogInterface.BUTTON_POSITIVE);
        waitFor(() -> latest.getAdapter().getItemCount() == 50 && latest.getChildCount() > 0);
        // The pause gives any extra page request time to land, so the count check would catch it.
        Thread.sleep(300);
        idle();
        assertEquals(50, latest.getAdapter().getItemCount());
        // A count of 50 with Movie 120 on top shows the list was reloaded from page 1, not
        // extended with page 2.
        assertEquals("Movie 120", titleAt(latest, 0));
    }

    @Test
    public void errorTitleFollowsTheFailureAndCancelClosesTheScreen() throws Exception {
        List<Dialog> unreachable = errorsFrom(closedUrl());
        assertEquals("Cannot reach server", title(unreachable.get(0)));
        // Cancel is the negative button, and it finishes MainActivity.
        click((AlertDialog) unreachable.get(0), DialogInterface.BUTTON_NEGATIVE);
        assertTrue(activity.isFinishing());

        // Clears the recorded dialogs, so the second start's wait for two dialogs counts from
        // zero.
        ShadowDialog.reset();
        // A 200 status with a body of null is neither unreachable nor a server error, so it gets
        // the generic title.
        assertEquals("Unknown Error", title(errorsFrom(answering(200, "null")).get(0)));
    }
}
