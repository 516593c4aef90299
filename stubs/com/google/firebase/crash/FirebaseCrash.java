// Stand-in for the crash-report service (not served here): it writes to android.util.Log.
package com.google.firebase.crash;

import android.util.Log;

public class FirebaseCrash {
    private static final String TAG = "FirebaseCrash";

    public static void log(String message) {
        Log.i(TAG, String.valueOf(message));
    }

    /**
     * Only logs on the device; the library sends a non-fatal report to the crash service.
     */
    public static void report(Throwable throwable) {
        Log.e(TAG, "report", throwable);
    }
}
