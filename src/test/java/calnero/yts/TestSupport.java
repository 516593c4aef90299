package calnero.yts;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.Button;

import com.sun.net.httpserver.HttpServer;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowDialog;

import catalogue.CatalogueServer;

/** Starts the stand-in catalogue once per JVM and points MovieApi at it; waits for async work. */
public final class TestSupport {
    public static String baseUrl;

    public static synchronized void startServer() throws Exception {
        baseUrl = System.getProperty("yts.test.base");
        if (baseUrl == null) {
            HttpServer server = CatalogueServer.start(0, "stubs/catalogue/movies.json");
            baseUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
            System.setProperty("yts.test.base", baseUrl);
            System.setProperty("yts.mirrors", baseUrl);
        }
    }

    /** Idles the main looper until the condition holds, failing after 10 s. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.nanoTime() + TimeUnit.SECONDS.toNanos(10);
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.nanoTime() > end) throw new AssertionError("timed out");
            Thread.sleep(20);
        }
    }

    public static AlertDialog latestAlert() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d instanceof AlertDialog && d.isShowing() ? (AlertDialog) d : null;
    }

    public static void click(AlertDialog dialog, int which) {
        Button b = dialog.getButton(which);
        b.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private TestSupport() {
    }
}
