/*
 * Shows a dialog whose message is a magnet URI built from a torrent hash and a movie title, and
 * copies that URI to the clipboard when the user presses Copy. The static factory packs the inputs
 * into the fragment's arguments and onCreateDialog reads them back, so the dialog must be created
 * through newInstance to have its data.
 */
package calnero.yts.ui.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.widget.Toast;

import calnero.yts.util.ClipboardUtils;
import calnero.yts.util.MagnetUtils;

public class CopyMagnetDialog extends DialogFragment {
    /**
     * The dialog's own heading goes under the key "title", while the movie title, used only inside
     * the URI, goes under "movieTitle". Keeping both in arguments lets them survive the fragment
     * being recreated.
     */
    public static CopyMagnetDialog newInstance(String hash,
                                               String movieTitle, String messageBoxTitle) {
        CopyMagnetDialog frag = new CopyMagnetDialog();
        Bundle args = new Bundle();
        args.putString("hash", hash);
        args.putString("title", messageBoxTitle);
        args.putString("movieTitle", movieTitle);
        frag.setArguments(args);
        return frag;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final String hash = getArguments().getString("hash");
        final String title = getArguments().getString("title");
        final String movieTitle = getArguments().getString("movieTitle");
        final String magnetUri = MagnetUtils.createMagnetUri(hash, movieTitle);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(title).setMessage(magnetUri)
                .setPositiveButton("Copy", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        ClipboardUtils.copyToClipboard(getActivity(), magnetUri);
                        Toast.makeText(getActivity(), "copied", Toast.LENGTH_SHORT).show();
                    }
                }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });
        return builder.create();
    }
}
