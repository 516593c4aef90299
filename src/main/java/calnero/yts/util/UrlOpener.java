/*
 * Opens a URL in whichever app handles viewing it and returns how many activities can handle it,
 * so a return of 0 tells the caller that nothing was opened.
 */
package calnero.yts.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import java.util.List;

public class UrlOpener {

    public static int openUrl(String url, Context context) {
        //Url to open
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));

        //Check if no of applications to open this. Then open
        List<ResolveInfo> availableApps;
        availableApps = context.getPackageManager().queryIntentActivities(intent,
                PackageManager.MATCH_ALL);
        // Starting the intent with no handler would throw ActivityNotFoundException, so the launch
        // is skipped when the list is empty.
        if (availableApps.size() != 0) {
            context.startActivity(intent);
        }
        return availableApps.size();
    }


}
