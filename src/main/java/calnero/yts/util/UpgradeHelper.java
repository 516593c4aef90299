/*
 * Opens the upgrade app's store page by formatting store_page_url with the upgrade_app_id string.
 */
package calnero.yts.util;

import android.app.Activity;

import calnero.yts.R;

public class UpgradeHelper {

    /**
     * Opens the store page of the upgraded app.
     */
    public static void openUpgrade(Activity activity) {
        UrlOpener.openUrl(activity.getString(R.string.store_page_url,
                activity.getString(R.string.upgrade_app_id)), activity);
    }
}
