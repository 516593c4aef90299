/*
 * Asks the user whether to copy a magnet URI when no installed app could open one, and on Yes
 * hands the same hash and movie title to CopyMagnetDialog. Like that dialog, it must be built with
 * newInstance, since onCreateDialog reads both values from the arguments.
 */
package calnero.yts.ui.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

public class MagnetFallbackDialog extends DialogFragment {
    public static MagnetFallbackDialog newInstance(String hash, String movieTitle) {
        MagnetFallbackDialog frag = new MagnetFallbackDialog();
        Bundle args = new Bundle();
        args.putString("hash", hash);
        args.putString("movieTitle", movieTitle);
        frag.setArguments(args);
        return frag;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final String hash = getArguments().getString("hash");
        final String movieTitle = getArguments().getString("movieTitle");

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage("No apps found that support magnet.\nWould you like to copy magnet URL?")
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {

                        // Shown through the host activity's fragment manager, so the new dialog
                        // belongs to the activity rather than to this one, which closes once a
                        // button is pressed.
                        CopyMagnetDialog.newInstance(hash, movieTitle, "Magnet URI").show(
                                MagnetFallbackDialog.this.getActivity().getSupportFragmentManager(),
                                "Magnet URI");
                    }
                }).setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });
        return builder.create();
    }
}
