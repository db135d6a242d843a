/*
 * An OkHttp interceptor that, when LogUtil.DEBUG is true, copies the request body into an okio
 * Buffer and logs it as text under "http_tag". It then forwards the request unchanged. A request
 * without a body produces no log line.
 */
package com.ixtero.android.retrofitnetwork.intercepter;

import com.ixtero.android.retrofitnetwork.LogUtil;

import java.io.IOException;
import java.nio.charset.Charset;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.Buffer;

public class RequestInterceptor implements Interceptor {
    private static final Charset UTF8 = Charset.forName("UTF-8");

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        if (LogUtil.DEBUG) {
            RequestBody body = request.body();
            Buffer buffer = new Buffer();
            if (body != null) {
                // Writes the body into a separate buffer for logging; the request that is
                // forwarded is the same object.
                body.writeTo(buffer);
                Charset charset = UTF8;
                MediaType contentType = body.contentType();
                if (contentType != null) {
                    // Uses the content type's charset parameter, falling back to UTF-8 when none
                    // is given.
                    charset = contentType.charset(UTF8);
                }
                String reqParam = buffer.readString(charset);

                LogUtil.i("http_tag", "requestParam:" + reqParam+";");
            }
        }
        return chain.proceed(request);
    }
}
