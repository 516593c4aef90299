/*
 * Opens this app's store page by formatting store_page_url with the app's package name.
 */
package calnero.yts.util;

import android.app.Activity;

import calnero.yts.R;

public class RateHelper {

    /**
     * Opens this app's store page, where it can be rated.
     */
    public static void rateApp(Activity activity) {
        UrlOpener.openUrl(activity.getString(R.string.store_page_url,
                activity.getPackageName()), activity);
    }
}
