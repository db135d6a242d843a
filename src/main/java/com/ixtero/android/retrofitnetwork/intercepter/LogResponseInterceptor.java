/*
 * An OkHttp interceptor that, when LogUtil.DEBUG is true, logs each response's request URL and,
 * for JSON bodies, the body text in chunks of at most 2000 characters. Since reading the body
 * consumes it, the interceptor builds a replacement response carrying the same text. With DEBUG
 * false the response passes through untouched.
 */
package com.ixtero.android.retrofitnetwork.intercepter;

import com.ixtero.android.retrofitnetwork.LogUtil;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class LogResponseInterceptor implements Interceptor {

    public static final String TABLE_SYMBOL = "========== ========== ========== ========== ==========";
    public static final String TABLE_SYMBOL_SPACE = "\t\t";
    public static final String TABLE_SYMBOL_ENTER = "  \n";
    public static final String HTTP_TAG = "http_tag";

    @Override
    public Response intercept(final Chain chain) throws IOException {
        Response response = chain.proceed(chain.request());
        // LogUtil.DEBUG is read on every call, so changing it takes effect for the next response.
        return LogUtil.DEBUG ? buildResponse(response) : response;
    }

    private Response buildResponse(Response response) throws IOException {
        ResponseBody responseBody = response.body();
        // The URL is logged before the null-body check, so it appears even when there is no body.
        LogUtil.i(HTTP_TAG, "url : \n" + response.request().url().toString());

        if (responseBody == null) {
            return response;
        }

        MediaType mediaType = responseBody.contentType();
        if (mediaType != null) {

            // Only a subtype exactly equal to "json" matches, as in application/json; subtypes
            // such as vnd.api+json are neither logged nor re-wrapped.
            if ("json".equals(mediaType.subtype())) {
                // The body can only be read once, so it is rebuilt after logging
                String resp = responseBody.string();
                if (resp == null) {
                    return response;
                }
                logResponse(resp);
                responseBody = ResponseBody.create(mediaType, resp);
                response = response.newBuilder().body(responseBody).build();
            }
        }
        return response;
    }

    private void logResponse(final String response) {
        // Splits long bodies, e.g. 4500 characters logs [0,2000), [2000,4000), then the last 500
        // through substring(i).
        int max = 2000;
        // A body of exactly 2000 characters takes the else branch and is logged in one call.
        if (response.length() > max) {

            for (int i = 0; i < response.length(); i += max) {
                if (i + max < response.length()) {
                    LogUtil.i(HTTP_TAG, "Response : \n" + response.substring(i, i + max));

                } else {
                    LogUtil.i(HTTP_TAG, "Response : \n" + response.substring(i));
                }

            }
        } else {
            LogUtil.i(HTTP_TAG, "Response : \n" + response);
        }

    }

}
