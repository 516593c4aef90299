/*
 * Robolectric tests of the main screen. They cover the EULA and start-up prompts, the two list
 * tabs with paging and refresh, the grid/list toggle, the drawer and fab intents, back handling,
 * and the banner's lifecycle calls. launch() marks the current EULA key as accepted before
 * building the activity, so most tests start without the EULA dialog. Prompts that count launches
 * read counters from the "yts" and "RateThisApp" preference files, and the tests write those
 * counters directly to reach a given launch.
 */
package calnero.yts;

import static calnero.yts.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import calnero.yts.ui.pager.latest.LatestFragment;
import calnero.yts.ui.pager.toprated.TopRatedFragment;

public class MainActivityTest extends CatalogueTestBase {

    private static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** A launch after the EULA was accepted. */
    private static ActivityController<MainActivity> launch() {
        // eula_1 is the key the start checks; as the first test shows, eula_0 alone still brings
        // up the EULA.
        PreferenceManager.getDefaultSharedPreferences(app()).edit().putBoolean("eula_1", true).commit();
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    @Test
    public void startShowsEulaOncePerVersionAndTwoTabs() throws Exception {
        // Only the older key is set, so the EULA shows again with its text from R.string.eula.
        PreferenceManager.getDefaultSharedPreferences(app()).edit().putBoolean("eula_0", true).commit();
        MainActivity first = Robolectric.buildActivity(MainActivity.class).setup().get();
        AlertDialog eula = latestAlert();
        assertEquals(app().getString(R.string.eula), message(eula));
        click(eula, DialogInterface.BUTTON_POSITIVE);
        assertFalse(first.isFinishing());
        TabLayout tabs = first.findViewById(R.id.sliding_tabs);
        assertEquals("Latest", tabs.getTabAt(0).getText().toString());
        assertEquals("Top Rated", tabs.getTabAt(1).getText().toString());
        assertEquals(2, tabs.getTabCount());

        // The second start shows a dialog with a different message, not the EULA, which proves the
        // acceptance was stored.
        Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(2, ShadowDialog.getShownDialogs().size());
        assertNotEquals(message(eula), message(latestAlert()));

        // With the preferences cleared the EULA returns, and declining it finishes the activity.
        PreferenceManager.getDefaultSharedPreferences(app()).edit().clear().commit();
        MainActivity declined = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(latestAlert(), DialogInterface.BUTTON_NEGATIVE);
        assertTrue(declined.isFinishing());
    }

    @Test
    public void latestTabPagesOnScrollAndRefreshes() throws Exception {
        // 120 movies come in pages of 50, 50 and 20, newest first, so Movie 120 sits at position 0
        // and Movie 21 at position 99.
        setMirrors(serverWith(120, i -> "Movie " + i));
        MainActivity activity = launch().get();
        RecyclerView list = listOf(activity, LatestFragment.class);
        waitFor(() -> list.getAdapter().getItemCount() == 50);
        assertEquals("Movie 120", titleAt(list, 0));
        // Scrolling to the last loaded item triggers the next page through InfiniteScrollListener.
        list.scrollToPosition(49);
        waitFor(() -> list.getAdapter().getItemCount() == 100);
        list.scrollToPosition(99);
        waitFor(() -> list.getAdapter().getItemCount() == 120);
        assertEquals("Movie 21", titleAt(list, 99));
        list.scrollToPosition(119);
        // After the 20-item page nothing more should arrive. The pause gives any extra request
        // time to show up in the count.
        Thread.sleep(300);
        idle();
        assertEquals(120, list.getAdapter().getItemCount());

        SwipeRefreshLayout refresh = activity.findViewById(R.id.swipeContainer);
        // SwipeRefreshLayout offers no public way to fire its listener, so the private field is
        // read by reflection.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();
        // Refresh empties the adapter synchronously, before page 1 comes back.
        assertEquals(0, list.getAdapter().getItemCount());
        waitFor(() -> list.getAdapter().getItemCount() == 50);
    }

    @Test
    public void topRatedTabSortsByRating() throws Exception {
        MainActivity activity = launch().get();
        ((TabLayout) activity.findViewById(R.id.sliding_tabs)).getTabAt(1).select();
        RecyclerView list = listOf(activity, TopRatedFragment.class);
        waitFor(() -> list.getChildCount() > 1);
        // The default catalogue's two highest-rated titles must come first, in this order.
        assertEquals("The Clockmaker's Orchard", titleAt(list, 0));
        assertEquals("Pocketful of Comets", titleAt(list, 1));
    }

    @Test
    public void toggleSwitchesGridAndListWithDividersAndKeepsPaging() throws Exception {
        setMirrors(serverWith(120, i -> "Movie " + i));
        MainActivity activity = launch().get();
        RecyclerView list = listOf(activity, LatestFragment.class);
        waitFor(() -> list.getAdapter().getItemCount() == 50);
        list.scrollToPosition(49);
        waitFor(() -> list.getAdapter().getItemCount() == 100);
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        // Toggling to list style replaces the GridLayoutManager and adds one divider decoration.
        // List rows are horizontal LinearLayouts.
        toolbar.getMenu().performIdentifierAction(R.id.action_toggleStyle, 0);
        idle();
        assertFalse(list.getLayoutManager() instanceof GridLayoutManager);
        assertEquals(1, list.getItemDecorationCount());
        assertEquals(LinearLayout.HORIZONTAL, ((LinearLayout) list.getChildAt(0)).getOrientation());
        // Paging carries on after the swap. The PageState kept on the view already counts 100
        // items, so the next request is page 3 and the list reaches 120.
        list.scrollToPosition(99);
        waitFor(() -> list.getAdapter().getItemCount() == 120);
        toolbar.getMenu().performIdentifierAction(R.id.action_toggleStyle, 0);
        idle();
        // Toggling back gives a three-column grid and removes the divider.
        assertEquals(3, ((GridLayoutManager) list.getLayoutManager()).getSpanCount());
        assertEquals(0, list.getItemDecorationCount());
    }

    @Test
    public void drawerItemsOpenSearchShareRateAndUpgrade() throws Exception {
        allowViewing("market");
        MainActivity activity = launch().get();
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        NavigationView nav = activity.findViewById(R.id.nav_view);
        drawer.openDrawer(GravityCompat.START, false);
        nextStarted();

        nav.getMenu().performIdentifierAction(R.id.nav_home, 0);
        // Home on the main screen starts no activity.
        assertNull(nextStarted());
        nav.getMenu().performIdentifierAction(R.id.nav_search, 0);
        assertEquals(AdvancedSearchActivity.class.getName(), nextStarted().getComponent().getClassName());
        nav.getMenu().performIdentifierAction(R.id.nav_share, 0);
        assertEquals(Intent.ACTION_CHOOSER, nextStarted().getAction());
        nav.getMenu().performIdentifierAction(R.id.nav_rate, 0);
        // Rate opens the store page for this app's package id.
        assertEquals("market://details?id=calnero.yts", nextStarted().getDataString());
        nav.getMenu().performIdentifierAction(R.id.nav_upgrade, 0);
        assertEquals("market://details?id=" + app().getString(R.string.upgrade_app_id),
                nextStarted().getDataString());

        DetailsActivity details = DetailsActivityTest.open(DetailsActivityTest.movie("Iron Meadow"));
        NavigationView detailsNav = details.findViewById(R.id.nav_view);
        // On the details screen, Home goes back to MainActivity with FLAG_ACTIVITY_CLEAR_TOP as
        // its only flag.
        detailsNav.getMenu().performIdentifierAction(R.id.nav_home, 0);
        Intent home = nextStarted();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, home.getFlags());
        detailsNav.getMenu().performIdentifierAction(R.id.nav_search, 0);
        assertEquals(AdvancedSearchActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void fabSharesTheAppStoreLink() {
        MainActivity activity = launch().get();
        ((FloatingActionButton) activity.findViewById(R.id.fab)).performClick();
        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The chooser wraps a SEND intent whose text ends with the store link for this package.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("id=calnero.yts"));
    }

    /**
     * The prompt counts launches in mlaunches and appears on even launches until OK or Never is
     * chosen. Not Now postpones it only until the next even launch.
     */
    @Test
    public void subtitlesPromptOnEvenLaunchesUntilOkOrNever() throws Exception {
        allowViewing("market");
        launch();
        AlertDialog none = latestAlert();
        // The first launch sets the counter to 1 without showing the prompt.
        assertEquals(1, app().getSharedPreferences("yts", 0).getInt("mlaunches", 0));

        // The second launch is even, so the prompt shows with a "Not Now" neutral button.
        launch();
        AlertDialog prompt = latestAlert();
        assertNotSame(none, prompt);
        assertEquals("Not Now", prompt.getButton(DialogInterface.BUTTON_NEUTRAL).getText().toString());
        click(prompt, DialogInterface.BUTTON_NEUTRAL);
        // The third launch is odd, so no new dialog appears and the latest alert is still the same
        // object.
        launch();
        assertSame(prompt, latestAlert());
        // The fourth launch asks again, and OK opens the subtitles app's store page.
        launch();
        AlertDialog again = latestAlert();
        assertNotSame(prompt, again);
        click(again, DialogInterface.BUTTON_POSITIVE);
        assertEquals("market://details?id=" + app().getString(R.string.subtitles_app_id),
                nextStarted().getDataString());
        // After OK, even the sixth launch shows nothing new.
        launch();
        launch();
        assertSame(again, latestAlert());

        // Setting the counter to 1 makes the next launch the second one, so the prompt appears;
        // Never then stores neverShowSubtitlesDialog.
        app().getSharedPreferences("yts", 0).edit().clear().putInt("mlaunches", 1).commit();
        launch();
        click(latestAlert(), DialogInterface.BUTTON_NEGATIVE);
        assertTrue(app().getSharedPreferences("yts", 0).getBoolean("neverShowSubtitlesDialog", false));
    }

    @Test
    public void rateDialogAfterTwoDaysAndTenLaunchesUntilAnswered() throws Exception {
        allowViewing("market");
        // The subtitles prompt is turned off, so only the rate dialog can appear.
        app().getSharedPreferences("yts", 0).edit().putBoolean("neverShowSubtitlesDialog", true).commit();
        ActivityController<MainActivity> controller = launch();
        // Each stop/start counts as a launch. With launch() that makes nine, one short of ten.
        for (int i = 2; i <= 9; i++) controller.stop().start();
        AlertDialog before = latestAlert();
        // Moving install_date three days back satisfies the two-day rule, so the tenth start shows
        // the rate dialog.
        app().getSharedPreferences("RateThisApp", 0).edit()
                .putLong("install_date", System.currentTimeMillis() - Duration.ofDays(3).toMillis()).commit();
        controller.stop().start();
        AlertDialog rate = latestAlert();
        assertNotSame(before, rate);
        click(rate, DialogInterface.BUTTON_POSITIVE);
        assertEquals("market://details?id=calnero.yts", nextStarted().getDataString());
        // Once the dialog has been answered, a further start shows nothing new.
        controller.stop().start();
        assertSame(rate, latestAlert());
    }

    @Test
    public void backClosesDrawerThenExitsOnSecondPressWithinTwoSeconds() throws Exception {
        ActivityController<MainActivity> controller = launch();
        MainActivity activity = controller.get();
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        drawer.openDrawer(GravityCompat.START, false);
        // The first back closes the open drawer instead of counting toward exit.
        activity.onBackPressed();
        // Drives the closing animation for up to 40 steps of 50 ms of looper time.
        for (int i = 0; i < 40 && drawer.isDrawerOpen(GravityCompat.START); i++) {
            ShadowLooper.idleMainLooper(50, java.util.concurrent.TimeUnit.MILLISECONDS);
            drawer.computeScroll();
        }
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertNull(ShadowToast.getLatestToast());

        // With the drawer closed, back shows the exit hint toast.
        activity.onBackPressed();
        assertEquals("Tap back button in order to exit", ShadowToast.getTextOfLatestToast());
        // Both the real clock and Robolectric's clock move 2.1 s forward, past the two-second
        // window, so the next back counts as a first press again.
        Thread.sleep(2100);
        ShadowSystemClock.advanceBy(Duration.ofMillis(2100));
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        // That press showed a second hint, and the press right after it exits.
        assertEquals(2, ShadowToast.shownToastCount());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());

        DetailsActivity details = DetailsActivityTest.open(DetailsActivityTest.movie("Iron Meadow"));
        // The details screen has no double-press rule, so one back finishes it.
        details.onBackPressed();
        assertTrue(details.isFinishing());
    }

    @Test
    @Config(shadows = MainActivityTest.ShadowAdView.class)
    public void bannerFollowsTheActivity() {
        // calls is static and shared across tests, so it is cleared before each check.
        ShadowAdView.calls.clear();
        ActivityController<MainActivity> controller = launch();
        // Launching loads the ad and then resumes it.
        assertEquals(List.of("load", "resume"), ShadowAdView.calls);
        // stop records nothing, while pause, resume and destroy are each forwarded to the banner.
        controller.pause().resume().pause().stop().destroy();
        assertEquals(List.of("load", "resume", "pause", "resume", "pause", "destroy"), ShadowAdView.calls);
        ShadowAdView.calls.clear();
        // A details screen with a title-only movie shows the same banner sequence.
        Robolectric.buildActivity(DetailsActivity.class,
                new Intent(app(), DetailsActivity.class).putExtra("HeavyMovie", "{\"title\":\"Heat\"}"))
                .create().start().resume().pause().destroy();
        assertEquals(List.of("load", "resume", "pause", "destroy"), ShadowAdView.calls);
    }

    /** Records the calls the activity makes on the banner. */
    @Implements(AdView.class)
    public static class ShadowAdView extends org.robolectric.shadows.ShadowView {
        /**
         * Static because Robolectric creates the shadow instances itself, so this single list
         * collects the calls made on every AdView.
         */
        static final List<String> calls = new ArrayList<>();

        @Implementation
        protected void loadAd(AdRequest request) {
            calls.add("load");
        }

        @Implementation
        protected void pause() {
            calls.add("pause");
        }

        @Implementation
        protected void resume() {
            calls.add("resume");
        }

        @Implementation
        protected void destroy() {
            calls.add("destroy");
        }
    }
}
