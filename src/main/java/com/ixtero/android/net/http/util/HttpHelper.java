package com.ixtero.android.net.http.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Small helpers around HttpURLConnection for the plain HTTP calls (cluster lookup, upload check).
 */
public final class HttpHelper {

    private HttpHelper() {
    }

    /**
     * Opens (but does not connect) a connection with the given method. A POST is set up for
     * writing a request body.
     */
    public static HttpURLConnection getHttpURLConnection(String url, String method) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setRequestMethod(method);
        if ("POST".equals(method)) {
            conn.setDoOutput(true);
        }
        return conn;
    }

    /**
     * Sets the user agent and the connect and read timeouts in milliseconds.
     */
    public static void setHttpRequestHead(HttpURLConnection conn, String userAgent, int connectTimeout,
                                          int readTimeout, boolean useCaches) {
        conn.setRequestProperty("User-Agent", userAgent);
        conn.setConnectTimeout(connectTimeout);
        conn.setReadTimeout(readTimeout);
        conn.setUseCaches(useCaches);
    }

    public static void addRequestProperty(HttpURLConnection conn, String key, String value) {
        conn.addRequestProperty(key, value);
    }

    /**
     * Reads the whole stream as UTF-8 text and closes it.
     */
    public static String getResponseString(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int len;
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
            }
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }
}
