/*
 * Builds a magnet URI from a torrent hash and a URL-encoded title.
 */
package calnero.yts.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class MagnetUtils {

    /**
     * A hash "ABC" and title "Heat 1995" give "magnet:?xt=urn:btih:ABC&dn=Heat+1995".
     */
    public static String createMagnetUri(String hash, String title) {
        try {
            return "magnet:?xt=urn:btih:" + hash + "&dn=" + URLEncoder.encode(title, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Every Java platform must support UTF-8, so this branch should not run. It is
            // rethrown unchecked to keep callers free of checked exceptions.
            throw new IllegalStateException(e);
        }
    }
}
