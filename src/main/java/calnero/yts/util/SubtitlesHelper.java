/*
 * Opens the subtitles app's store page by formatting store_page_url with the subtitles_app_id
 * string.
 */
package calnero.yts.util;

import android.app.Activity;

import calnero.yts.R;

public class SubtitlesHelper {

    /**
     * Opens the store page of the subtitles app.
     */
    public static void openSubtitlesApp(Activity activity) {
        UrlOpener.openUrl(activity.getString(R.string.store_page_url,
                activity.getString(R.string.subtitles_app_id)), activity);
    }
}
