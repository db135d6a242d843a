/*
 * Wraps another request body so that every chunk OkHttp writes through it is counted and reported
 * to an HttpCallback's onProgress. Content type and length pass straight through from the
 * delegate. writeTo sends the delegate's output through a counting sink that forwards to the real
 * sink.
 */
package com.ixtero.android.net.http;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

/**
 * Wraps a request body and reports the bytes written so far to the callback.
 */
public class ProgressRequestBody<T> extends RequestBody {

    private final RequestBody delegate;
    private final HttpCallback<T> callback;

    public ProgressRequestBody(RequestBody delegate, HttpCallback<T> callback) {
        this.delegate = delegate;
        this.callback = callback;
    }

    @Override
    public MediaType contentType() {
        return delegate.contentType();
    }

    @Override
    public long contentLength() throws IOException {
        return delegate.contentLength();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        // Read once before writing. With a delegate of unknown length this is -1, and onProgress
        // gets -1 as its total.
        final long total = contentLength();
        // The counting sink is buffered, so without the flush below the last buffered bytes would
        // not reach the real sink, or be counted, before writeTo returns.
        BufferedSink counting = Okio.buffer(new ForwardingSink(sink) {
            private long written = 0L;

            @Override
            public void write(Buffer source, long byteCount) throws IOException {
                super.write(source, byteCount);
                // Cumulative, so for a known length the last report has written equal to total.
                written += byteCount;
                callback.onProgress(written, total);
            }
        });
        delegate.writeTo(counting);
        counting.flush();
    }
}
