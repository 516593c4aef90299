/*
 * Builds MainActivity in Robolectric against the local catalogue server and dismisses the first
 * alert. It waits until movies are listed, then draws the whole window into a bitmap and saves it
 * as PNG. It prints the server address and the absolute path of the image.
 */
package calnero.yts;

import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (see README): runs the app's home screen in Robolectric against the stand-in
 * catalogue server and writes a screenshot to target/home.png. Not part of the test suite.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    /**
     * The NATIVE graphics mode set on the class makes root.draw produce real pixels. The final
     * check only proves the PNG is not empty.
     */
    @Test
    public void start() throws Exception {
        TestSupport.startServer();
        System.out.println("Stand-in catalogue at " + TestSupport.baseUrl);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The latest dialog is dismissed with its positive button before the test waits on the
        // list.
        TestSupport.click(TestSupport.latestAlert(), DialogInterface.BUTTON_POSITIVE);
        final RecyclerView list = activity.findViewById(R.id.recycler_view);
        // The test waits first for data in the adapter, then for rows to be laid out, so the drawn
        // screen shows movies.
        TestSupport.waitFor(() -> list.getAdapter().getItemCount() > 0);
        TestSupport.waitFor(() -> list.getChildCount() > 0);
        View root = activity.getWindow().getDecorView();
        // The bitmap is sized from the decor view, which setup() has already measured and laid
        // out.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/home.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value 100 is ignored. The target directory must
            // already exist, or FileOutputStream throws.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Home screen with " + list.getAdapter().getItemCount()
                + " movies: " + file.getAbsolutePath());
        assertTrue(file.length() > 0);
    }
}
