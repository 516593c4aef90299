/*
 * Builds a fixed, one-button alert in onCreateDialog, so the fragment manager can recreate it
 * after a configuration change.
 */
package calnero.yts.ui.dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

/**
 * Shown when no installed app can open a torrent URL.
 */
public class NoAppsFoundDialog extends DialogFragment {
    public static NoAppsFoundDialog newInstance() {
        return new NoAppsFoundDialog();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The positive button has a null listener, so tapping it only dismisses the dialog.
        return new AlertDialog.Builder(getActivity())
                .setMessage("No apps found that can open torrent files.\nPlease install a torrent client.")
                .setPositiveButton("OK", null)
                .create();
    }
}
