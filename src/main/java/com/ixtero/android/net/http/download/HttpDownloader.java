package com.ixtero.android.net.http.download;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Response;

/**
 * Fetches one file over HTTP. The bytes go to a partial file beside the destination, which is
 * renamed to the destination once complete, so an existing destination is always a whole file.
 * A partial file left by an interrupted download is continued with a Range request.
 */
public class HttpDownloader {
    private static final OkHttpClient client = new OkHttpClient();

    private volatile boolean canceled;
    private volatile Call call;

    public static HttpDownloader create() {
        return new HttpDownloader();
    }

    static File partialFile(String path) {
        return new File(path + ".tmp");
    }

    /**
     * Stops the download; the listener hears nothing more from it.
     */
    public void cancel() {
        canceled = true;
        Call current = call;
        if (current != null) {
            current.cancel();
        }
    }

    /**
     * Runs the download on the calling thread and returns when it has ended.
     */
    public void download(Request request) {
        DownloadListener listener = request.listener;
        String key = request.key;
        File partial = partialFile(key);
        long offset = request.size;

        okhttp3.Request.Builder builder = new okhttp3.Request.Builder().url(request.url);
        if (offset > 0) {
            builder.header("Range", "bytes=" + offset + "-");
        }
        Call current = client.newCall(builder.build());
        call = current;
        if (canceled) {
            return;
        }

        listener.onStart(key);
        try (Response response = current.execute()) {
            if (!response.isSuccessful()) {
                listener.onFailed(key, "HTTP " + response.code());
                return;
            }
            // A server that ignores the range sends the whole file again, from byte 0.
            boolean resume = offset > 0 && response.code() == HttpURLConnection.HTTP_PARTIAL;
            if (resume) {
                listener.onResume(key, offset);
            } else {
                offset = 0;
            }
            partial.getParentFile().mkdirs();
            try (InputStream in = response.body().byteStream();
                 OutputStream out = new FileOutputStream(partial, resume)) {
                byte[] buffer = new byte[8192];
                int count;
                while ((count = in.read(buffer)) != -1) {
                    out.write(buffer, 0, count);
                    offset += count;
                    listener.onProgress(key, offset);
                }
            }
            if (!partial.renameTo(new File(key))) {
                listener.onFailed(key, "cannot rename " + partial + " to " + key);
                return;
            }
            listener.onFinished(key);
        } catch (IOException e) {
            if (!canceled) {
                listener.onFailed(key, e.toString());
            }
        }
    }

    public static final class Request {
        private final String key;
        private final String url;
        private DownloadListener listener;
        private long size;

        private Request(String key, String url) {
            this.key = key;
            this.url = url;
        }

        public static final class Builder {
            private final Request request;

            /**
             * key is the destination path.
             */
            public Builder(String key, String url) {
                request = new Request(key, url);
            }

            public Builder setListener(DownloadListener listener) {
                request.listener = listener;
                return this;
            }

            /**
             * Bytes already in the partial file, from which the download goes on.
             */
            public Builder setSize(long size) {
                request.size = size;
                return this;
            }

            public Request build() {
                return request;
            }
        }
    }
}
