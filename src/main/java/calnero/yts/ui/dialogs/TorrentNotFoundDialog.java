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
 * Shown when a movie has no torrents to download.
 */
public class TorrentNotFoundDialog extends DialogFragment {
    public static TorrentNotFoundDialog newInstance() {
        return new TorrentNotFoundDialog();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The OK button has no listener and only dismisses the dialog.
        return new AlertDialog.Builder(getActivity())
                .setMessage("No torrents found for this movie.")
                .setPositiveButton("OK", null)
                .create();
    }
}
