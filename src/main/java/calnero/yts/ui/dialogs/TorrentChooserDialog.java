/*
 * Lets the user pick one of a movie's torrents by quality, then opens it either as a magnet URI or
 * as a torrent file URL, depending on the download method string given at creation. newInstance
 * flattens the torrent list into parallel string arrays kept in the arguments. onCreateDialog
 * lists the labels, and the tapped index looks up the matching hash or URL. When no app handles
 * the link, it falls back to MagnetFallbackDialog or NoAppsFoundDialog.
 */
package calnero.yts.ui.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

import java.util.List;

import calnero.yts.util.MagnetUtils;
import calnero.yts.util.UrlOpener;
import calnero.yts.models.HeavyMovie;

public class TorrentChooserDialog extends DialogFragment {
    public static TorrentChooserDialog newInstance(String methodName,
                                                   HeavyMovie movie, String messageBoxTitle) {
        TorrentChooserDialog frag = new TorrentChooserDialog();
        Bundle args = new Bundle();
        // All three arrays are filled from the same torrent list in the same order, so an index
        // picked from the labels also picks the hash and URL at that index. If the movie has no
        // torrent list, all three are null.
        args.putStringArray("movieQualities", getQualities(movie));
        args.putStringArray("torrentUrls", getTorrentUrls(movie));
        args.putStringArray("movieHashes", getTorrentHashes(movie));
        args.putString("movieTitle", movie.getTitle());
        args.putString("title", messageBoxTitle);
        args.putString("downloadMethod", methodName);
        frag.setArguments(args);
        return frag;
    }

    private static String[] getQualities(HeavyMovie movie) {
        List<HeavyMovie.Torrent> torrents = movie.getTorrents();
        if (torrents == null) {
            return null;
        }
        String[] qualities = new String[torrents.size()];
        int i = 0;
        for (HeavyMovie.Torrent torrent : torrents) {
            // Builds the visible label from quality and size; for example, a quality "720p" and a
            // size "800 MB" give "720p (800 MB)".
            qualities[i] = torrent.getQuality() + " (" + torrent.getSize() + ")";
            i++;
        }
        return qualities;
    }

    private static String[] getTorrentHashes(HeavyMovie movie) {
        List<HeavyMovie.Torrent> torrents = movie.getTorrents();
        if (torrents == null) {
            return null;
        }
        String[] hashes = new String[torrents.size()];
        int i = 0;
        for (HeavyMovie.Torrent torrent : torrents) {
            hashes[i] = torrent.getHash();
            i++;
        }
        return hashes;
    }

    private static String[] getTorrentUrls(HeavyMovie movie) {
        List<HeavyMovie.Torrent> torrents = movie.getTorrents();
        if (torrents == null) {
            return null;
        }
        String[] urls = new String[torrents.size()];
        int i = 0;
        for (HeavyMovie.Torrent torrent : torrents) {
            urls[i] = torrent.getUrl();
            i++;
        }
        return urls;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final String[] qualities = getArguments().getStringArray("movieQualities");
        final String title = getArguments().getString("title");
        final String downloadMethod = getArguments().getString("downloadMethod");
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(title).setItems(qualities, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Only the exact string "magnet" takes the magnet path; any other method,
                // including a different letter case, opens the torrent URL.
                if (downloadMethod.equals("magnet")) {
                    onMagnetSelected(which);
                } else {
                    onUrlSelected(which);
                }
            }
        });

        return builder.create();
    }

    private void onMagnetSelected(int which) {
        String[] hashes = getArguments().getStringArray("movieHashes");
        String movieTitle = getArguments().getString("movieTitle");
        int result = UrlOpener.openUrl(MagnetUtils.createMagnetUri(hashes[which], movieTitle),
                getActivity());
        // 0: no app could open the link
        if (result == 0) {
            // The fallback gets the raw hash and title rather than the URI, because
            // CopyMagnetDialog builds the URI itself from those two values.
            MagnetFallbackDialog.newInstance(hashes[which], movieTitle)
                    .show(getActivity().getSupportFragmentManager(), "option prompt");
        }
    }
    private void onUrlSelected(int which) {
        String[] torrentUrls = getArguments().getStringArray("torrentUrls");
        int result=UrlOpener.openUrl(torrentUrls[which], getActivity());
        if(result==0){
            NoAppsFoundDialog.newInstance()
                    .show(getActivity().getSupportFragmentManager(), "No Apps found");
        }
    }
}
