package com.ixtero.android.net.http.util;

import android.text.TextUtils;

import java.util.Locale;

/**
 * Addresses of files on the file server: a stored address may be absolute or a path on the file
 * host, and a thumbnail is asked for with a query on the file's address.
 */
public final class UrlUtils {

    private UrlUtils() {
    }

    /**
     * The absolute address of url: as it is when it has a scheme, else the path on host (host:port);
     * "" when either is missing.
     */
    public static String buildUrl(String url, String host) {
        if (TextUtils.isEmpty(url) || url.startsWith("http://") || url.startsWith("https://")) {
            return url == null ? "" : url;
        }
        if (TextUtils.isEmpty(host)) {
            return "";
        }
        return "http://" + host + (url.startsWith("/") ? "" : "/") + url;
    }

    /**
     * The query (without "?") asking for a thumbnail of the given size and type, e.g.
     * "thumbnail=200x100&type=crop".
     */
    public static String buildThumbQuery(ThumbnailType type, int width, int height) {
        return "thumbnail=" + width + "x" + height + "&type=" + type.name().toLowerCase(Locale.ROOT);
    }
}
