/*
 * Gives tests local HTTP servers, a way to point MovieApi at them, and helpers that drive
 * Robolectric's main looper, dialogs and lists. startServer runs once per JVM and records its
 * address in system properties. serverWith and answering start extra servers, and closedUrl gives
 * an address with no listener. setMirrors swaps these addresses into MovieApi by reflection, and
 * waitFor polls a condition while running queued main-thread work.
 */
package calnero.yts;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileWriter;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.function.IntFunction;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;

import catalogue.CatalogueServer;
import calnero.yts.api.MovieApi;

/** Starts the stand-in catalogue once per JVM and points MovieApi at it; waits for async work. */
public final class TestSupport {
    /**
     * Address of the shared catalogue, ending in a slash, assigned only by startServer.
     */
    public static String baseUrl;

    /**
     * synchronized, together with the yts.test.base property, makes later calls reuse the first
     * server instead of starting another.
     */
    public static synchronized void startServer() throws Exception {
        baseUrl = System.getProperty("yts.test.base");
        if (baseUrl == null) {
            // Port 0 lets the OS choose a free port, and url reads the real port back.
            baseUrl = url(CatalogueServer.start(0, "stubs/catalogue/movies.json"));
            System.setProperty("yts.test.base", baseUrl);
            // The same address is also stored under yts.mirrors.
            System.setProperty("yts.mirrors", baseUrl);
        }
    }

    /** A second stand-in whose movie i (1..count) has the given title, year 1900 + i and upload time i. */
    public static String serverWith(int count, IntFunction<String> title) throws Exception {
        File data = File.createTempFile("movies", ".json");
        data.deleteOnExit();
        try (FileWriter out = new FileWriter(data, StandardCharsets.UTF_8)) {
            out.write("[");
            for (int i = 1; i <= count; i++) {
                // For i = 37 this writes year 1937, upload time 37, rating 3.7 and hash H37, and
                // ratings cycle from 0.0 to 9.9 as i grows. The title is inserted unescaped, so it
                // must not contain quotes or backslashes.
                out.write((i > 1 ? "," : "") + "{\"title\":\"" + title.apply(i) + "\",\"year\":" + (1900 + i)
                        + ",\"date_uploaded_unix\":" + i + ",\"rating\":" + (i % 100) / 10.0
                        + ",\"torrents\":[{\"hash\":\"H" + i + "\",\"quality\":\"720p\",\"size\":\"1 GB\"}]}");
            }
            out.write("]");
        }
        return url(CatalogueServer.start(0, data.getPath()));
    }

    /** A server that answers every request with the given status and body. */
    public static String answering(int status, String body) throws Exception {
        // A backlog of 0 means the system default.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Every path gets the same status and body, and the length sent is the UTF-8 byte count.
        // An empty body gives length 0, which HttpServer treats as chunked.
        server.createContext("/", exchange -> {
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(status, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        server.start();
        return url(server);
    }

    /** A base URL on which nothing listens. */
    public static String closedUrl() throws Exception {
        // Binding port 0 reserves a free port only long enough to learn its number. The socket
        // closes when the try block ends, leaving nothing listening there.
        try (ServerSocket socket = new ServerSocket(0, 1, java.net.InetAddress.getByName("127.0.0.1"))) {
            return "http://127.0.0.1:" + socket.getLocalPort() + "/";
        }
    }

    /** Replaces MovieApi's mirrors (and resets its index); restore with setMirrors(baseUrl). */
    public static void setMirrors(String... urls) throws Exception {
        Field mirrors = MovieApi.class.getDeclaredField("mirrorUrls");
        mirrors.setAccessible(true);
        // Both fields are static, so null is passed as the target object.
        mirrors.set(null, urls);
        Field index = MovieApi.class.getDeclaredField("mirrorIndex");
        index.setAccessible(true);
        // Resetting the index makes the next request start at the first URL given.
        index.setInt(null, 0);
    }

    /** Installs an app that views URIs with the given schemes. */
    public static void allowViewing(String... schemes) {
        // The viewer activity is added only if absent, but each call adds another intent filter
        // for the given schemes.
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        ComponentName viewer = new ComponentName("test.viewer", "test.viewer.ViewActivity");
        pm.addActivityIfNotPresent(viewer);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        for (String scheme : schemes) filter.addDataScheme(scheme);
        pm.addIntentFilterForActivity(viewer, filter);
    }

    public static Intent nextStarted() {
        // Returns and removes the earliest activity start not yet read, or null if there is none.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Idles the main looper until the condition holds, failing after 10 s. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // nanoTime is monotonic, so wall-clock changes do not move the deadline.
        long end = System.nanoTime() + TimeUnit.SECONDS.toNanos(10);
        while (true) {
            idle();
            // The condition is checked after each idle, so it gets one more check after the
            // deadline passes before the wait fails.
            if (condition.getAsBoolean()) return;
            if (System.nanoTime() > end) throw new AssertionError("timed out");
            // Sleeping gives background threads time to post results, which the next idle then
            // runs.
            Thread.sleep(20);
        }
    }

    public static void idle() {
        // Runs every task already queued on the main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static AlertDialog latestAlert() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    public static String message(AlertDialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    public static void click(AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        // Idles after the click so that work posted by the click runs before the caller checks
        // anything.
        idle();
    }

    public static AlertDialog dialogOf(AppCompatActivity activity, String tag) {
        return dialogOf(activity.getSupportFragmentManager(), tag);
    }

    public static AlertDialog dialogOf(FragmentManager manager, String tag) {
        // Idles first so pending fragment transactions are committed and the fragment can be
        // found. Returns null if no fragment has the tag.
        idle();
        DialogFragment fragment = (DialogFragment) manager.findFragmentByTag(tag);
        return fragment == null ? null : (AlertDialog) fragment.getDialog();
    }

    /** Clicks row `position` of a list dialog. */
    public static void pick(AlertDialog dialog, int position) {
        dialog.getListView().performItemClick(null, position, position);
        idle();
    }

    public static RecyclerView listOf(AppCompatActivity activity, Class<? extends Fragment> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            // The first fragment of the given type wins, and its view must already exist.
            if (type.isInstance(f)) return f.getView().findViewById(R.id.recycler_view);
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    public static String titleAt(RecyclerView list, int position) {
        // The holder is null, and an exception follows, if the position is not laid out, so
        // callers wait for children first.
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return ((TextView) holder.itemView.findViewById(R.id.title)).getText().toString();
    }

    private static String url(HttpServer server) {
        // Always a loopback address ending in a slash, in the same form closedUrl returns.
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    private TestSupport() {
    }
}
