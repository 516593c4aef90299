/*
 * Runs the app's activities in Robolectric against the local catalogue and checks three search
 * paths. The quick search dropdown leads into DetailsActivity; DetailsActivity must handle a fetch
 * that fails or finds nothing; and the advanced search form works with its filter dialogs and
 * results fragment. Tests use setMirrors to force failures where needed. TestSupport's waitFor and
 * idle let asynchronous network results reach the main looper before anything is asserted.
 */
package calnero.yts;

import static calnero.yts.TestSupport.*;
import static org.junit.Assert.*;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListPopupWindow;
import android.widget.ListView;

import java.lang.reflect.Field;

import net.opacapp.multilinecollapsingtoolbar.CollapsingToolbarLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import calnero.yts.Views.mAutoCompleteView.mSearchView;
import calnero.yts.filter.results.MoviesResultsFragment;
import calnero.yts.filter.ui.SearchFragment;

public class SearchTest extends CatalogueTestBase {

    /**
     * Reads the collapsing toolbar's title and returns null while none is set, so callers can wait
     * on it.
     */
    private static String title(DetailsActivity details) {
        CharSequence title = ((CollapsingToolbarLayout) details.findViewById(R.id.collapsing_toolbar)).getTitle();
        return title == null ? null : title.toString();
    }

    @Test
    public void quickSearchSuggestsAndOpensTheFetchedMovie() throws Exception {
        // commit() writes synchronously, so eula_1 is already stored when MainActivity is built
        // below.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .edit().putBoolean("eula_1", true).commit();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        MenuItem item = ((Toolbar) main.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_search);
        item.expandActionView();
        AutoCompleteTextView text = ((mSearchView) item.getActionView()).getTextView();
        text.setText("river");
        waitFor(text::isPopupShowing);
        assertEquals(2, text.getAdapter().getCount());
        // AutoCompleteTextView has no public getter for its dropdown, so the private mPopup field
        // is read to reach the ListView of suggestion rows.
        Field popup = AutoCompleteTextView.class.getDeclaredField("mPopup");
        popup.setAccessible(true);
        ListView list = ((ListPopupWindow) popup.get(text)).getListView();
        // Rows are laid out after the popup shows, so the test waits until a second row exists
        // before clicking it.
        waitFor(() -> list.getChildCount() > 1);
        list.performItemClick(list.getChildAt(1), 1, 1);
        idle();
        // Picking a suggestion must collapse the search action view and start DetailsActivity with
        // the suggestion under the SuggestionMovie extra.
        assertFalse(item.isActionViewExpanded());
        Intent intent = nextStarted();
        assertTrue(intent.hasExtra("SuggestionMovie"));

        DetailsActivity details = Robolectric.buildActivity(DetailsActivity.class, intent).setup().get();
        waitFor(() -> title(details) != null && !title(details).isEmpty());
        // The toolbar title is the movie title followed by its year in parentheses.
        assertEquals("Quiet River Crossing (2019)", title(details));
        // A progress dialog was shown while loading and must be dismissed once the title is set.
        assertTrue(ShadowDialog.getShownDialogs().get(0) instanceof ProgressDialog);
        assertFalse(ShadowDialog.getShownDialogs().get(0).isShowing());

        MenuItem again = ((Toolbar) details.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_search);
        again.expandActionView();
        AutoCompleteTextView field = ((mSearchView) again.getActionView()).getTextView();
        field.setText("nine");
        waitFor(field::isPopupShowing);
        ListView rows = ((ListPopupWindow) popup.get(field)).getListView();
        waitFor(() -> rows.getChildCount() > 0);
        rows.performItemClick(rows.getChildAt(0), 0, 0);
        Intent restart = nextStarted();
        // Searching from DetailsActivity starts it again with exactly FLAG_ACTIVITY_CLEAR_TOP, and
        // passes the picked suggestion as JSON.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, restart.getFlags());
        assertTrue(restart.getStringExtra("SuggestionMovie").contains("\"title\":\"Nine Paper Moons\""));
    }

    @Test
    public void failedFetchOffersRetryAndCancel() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailsActivity.class)
                .putExtra("SuggestionMovie", "{\"title\":\"Nine Paper Moons\",\"year\":2017}");
        // With only a closed mirror the fetch fails, and an alert offers a retry.
        setMirrors(closedUrl());
        DetailsActivity details = Robolectric.buildActivity(DetailsActivity.class, intent).setup().get();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog error = latestAlert();
        assertEquals("Please check the network and retry.", message(error));
        // The working mirror is restored before Retry is pressed, so the retried fetch succeeds
        // and sets the title.
        setMirrors(baseUrl);
        click(error, DialogInterface.BUTTON_POSITIVE);
        waitFor(() -> title(details) != null && title(details).equals("Nine Paper Moons (2017)"));

        setMirrors(closedUrl());
        DetailsActivity cancelled = Robolectric.buildActivity(DetailsActivity.class, intent).setup().get();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && latestAlert().isShowing());
        // The negative button cancels, and cancelling must finish the activity.
        click(latestAlert(), DialogInterface.BUTTON_NEGATIVE);
        assertTrue(cancelled.isFinishing());

        // A reply with no movies must show the same alert as a network failure, and no progress
        // dialog may be left showing.
        setMirrors(answering(200, "{\"status\":\"ok\",\"data\":{\"page_number\":1,\"movies\":[]}}"));
        Robolectric.buildActivity(DetailsActivity.class, intent).setup();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && latestAlert().isShowing());
        assertEquals("Please check the network and retry.", message(latestAlert()));
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            assertFalse(shown instanceof ProgressDialog && shown.isShowing());
        }
    }

    /** Opens the filter in row `row` of the form, taps its option `option` and presses `button`. */
    private static void filter(SearchFragment form, ListView filters, int row, String name, int option, int button)
            throws Exception {
        // A null view is enough for performItemClick here, because the row position alone picks
        // the filter.
        filters.performItemClick(null, row, row);
        AlertDialog dialog = dialogOf(form.getChildFragmentManager(), name);
        RecyclerView options = dialog.findViewById(R.id.recycler_view);
        // Option rows appear asynchronously, so the helper waits until the row at index option
        // exists.
        waitFor(() -> options.getChildCount() > option);
        DetailsActivityTest.tap(options, options.getChildAt(option));
        click(dialog, button);
    }

    @Test
    public void advancedSearchAppliesOkFiltersAndBackReturnsToTheForm() throws Exception {
        AdvancedSearchActivity activity = Robolectric.buildActivity(AdvancedSearchActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.edittext)).setText("river");
        ListView filters = activity.findViewById(R.id.filtersList);
        SearchFragment form = (SearchFragment) activity.getSupportFragmentManager().findFragmentByTag("search");

        // Genre is dismissed with the negative button and Quality is confirmed with the positive
        // one, so only the quality filter should narrow the results.
        filter(form, filters, 1, "Genre", 3, DialogInterface.BUTTON_NEGATIVE);
        filter(form, filters, 0, "Quality", 3, DialogInterface.BUTTON_POSITIVE);

        activity.findViewById(R.id.search_button).performClick();
        idle();
        MoviesResultsFragment results = (MoviesResultsFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.container);
        RecyclerView list = results.getView().findViewById(R.id.recycler_view);
        waitFor(() -> list.getChildCount() > 0);
        // With the text river and the confirmed quality, exactly one movie must be listed.
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("River of Glass Lanterns", titleAt(list, 0));

        // Back must restore the same SearchFragment instance, with its filter list, in the
        // container.
        activity.onBackPressed();
        idle();
        assertSame(form, activity.getSupportFragmentManager().findFragmentById(R.id.container));
        assertNotNull(activity.findViewById(R.id.filtersList));
    }
}
