package com.teldadex.tracking.statisticsutil.interceptor;

import com.teldadex.tracking.statisticsutil.UmsLog;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Logs each request of the tracking client and the status and body of its response through
 * UmsLog, so nothing shows unless debug is enabled. The body is peeked, the caller still reads it.
 */
public class LogInterceptor implements Interceptor {
    private static final long MAX_LOGGED_BODY = 4096;

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        UmsLog.d("UMSAgent", LogInterceptor.class, request.method() + " " + request.url());
        Response response = chain.proceed(request);
        UmsLog.d("UMSAgent", LogInterceptor.class, response.code() + " " + request.url() + " "
                + response.peekBody(MAX_LOGGED_BODY).string());
        return response;
    }
}
