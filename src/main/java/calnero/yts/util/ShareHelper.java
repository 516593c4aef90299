/*
 * Starts a share chooser for a plain-text message that links to this app.
 */
package calnero.yts.util;

import android.app.Activity;
import android.content.Intent;

import calnero.yts.R;

public class ShareHelper {

    /**
     * Offers the apps that can send text, with a link to this app's store page.
     */
    public static void shareApp(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.app_name));
        // The share_url format takes the package name, so the link always matches the installed
        // app id.
        intent.putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.share_url, activity.getPackageName()));
        // createChooser makes the picker show every time instead of a remembered default app.
        activity.startActivity(Intent.createChooser(intent, "Share via"));
    }
}
