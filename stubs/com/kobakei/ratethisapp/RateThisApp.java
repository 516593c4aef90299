// Stand-in for the rate-dialog library (not served here), written from the app's calls: it counts
// launches, keeps the install date in preferences and shows a rate dialog once both criteria of the
// Config are met, until stopRateDialog turns it off for good.
package com.kobakei.ratethisapp;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.support.v7.app.AlertDialog;

public class RateThisApp {
    private static final String PREFS = "RateThisApp";
    private static final String KEY_INSTALL_DATE = "install_date";
    private static final String KEY_LAUNCH_TIMES = "launch_times";
    private static final String KEY_OPT_OUT = "opt_out";
    private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;

    private static Config config = new Config(7, 10);
    private static Callback callback;

    public static void init(Config config) {
        RateThisApp.config = config;
    }

    public static void setCallback(Callback callback) {
        RateThisApp.callback = callback;
    }

    public static void onStart(Context context) {
        final SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        final SharedPreferences.Editor editor = prefs.edit();
        if (!prefs.contains(KEY_INSTALL_DATE)) {
            editor.putLong(KEY_INSTALL_DATE, System.currentTimeMillis());
        }
        editor.putInt(KEY_LAUNCH_TIMES, prefs.getInt(KEY_LAUNCH_TIMES, 0) + 1);
        editor.commit();
    }

    public static boolean showRateDialogIfNeeded(final Context context) {
        final SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        final long installDate = prefs.getLong(KEY_INSTALL_DATE, System.currentTimeMillis());
        final boolean daysMet = System.currentTimeMillis() - installDate >= config.installDays * DAY_MILLIS;
        final boolean launchesMet = prefs.getInt(KEY_LAUNCH_TIMES, 0) >= config.launchTimes;
        if (prefs.getBoolean(KEY_OPT_OUT, false) || !daysMet || !launchesMet) {
            return false;
        }
        // Title and button texts are fixed English here; the library takes them from its string
        // resources, which Config can replace.
        final AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle("Rate this app")
                .setPositiveButton("Rate now", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        context.startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("market://details?id=" + context.getPackageName())));
                        if (callback != null) callback.onYesClicked();
                    }
                })
                .setNegativeButton("No, thanks", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (callback != null) callback.onNoClicked();
                    }
                })
                .setNeutralButton("Later", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (callback != null) callback.onCancelClicked();
                    }
                });
        // With no message id the dialog shows no message here; the library falls back to its own
        // default text.
        if (config.messageId != 0) {
            builder.setMessage(config.messageId);
        }
        builder.show();
        return true;
    }

    public static void stopRateDialog(Context context) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putBoolean(KEY_OPT_OUT, true).commit();
    }

    public interface Callback {
        void onYesClicked();

        void onNoClicked();

        void onCancelClicked();
    }

    public static class Config {
        private final int installDays;
        private final int launchTimes;
        private int messageId;

        public Config(int installDays, int launchTimes) {
            this.installDays = installDays;
            this.launchTimes = launchTimes;
        }

        public void setMessage(int messageId) {
            this.messageId = messageId;
        }
    }
}
