package app.web;

import java.net.URI;

/**
 * Tells the portal's own pages from other links. Only https://portal.example (default port, no user
 * info) is internal.
 */
public final class UrlUtils {
    public static boolean isInternalUrl(String url) {
        URI uri = parse(url);
        return uri != null && "https".equals(uri.getScheme()) && "portal.example".equals(uri.getHost()) && uri.getPort() == -1 && uri.getRawUserInfo() == null;
    }

    /** A web link to another site, handed to the browser. */
    public static boolean isExternalUrl(String url) {
        URI uri = parse(url);
        return uri != null && ("https".equals(uri.getScheme()) || "http".equals(uri.getScheme())) && uri.getHost() != null && !isInternalUrl(url);
    }

    /** Release downloads come only from the release host, over https: the update button opens them outside the app. */
    public static boolean isAllowedDownloadUrl(String url) {
        URI uri = parse(url);
        return uri != null && "https".equals(uri.getScheme()) && "updates.example".equals(uri.getHost()) && uri.getRawUserInfo() == null;
    }

    private static URI parse(String url) {
        try {
            return url == null ? null : new URI(url);
        } catch (Exception e) {
            return null;
        }
    }
}
