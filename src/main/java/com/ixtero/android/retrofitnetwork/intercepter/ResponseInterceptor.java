/*
 * Sets the shared static flag ApiGatewayUtils.isChangeUrl to true for any non-200 response, or if
 * the check throws, and always returns the response. The flag is only set here and never cleared.
 */
package com.ixtero.android.retrofitnetwork.intercepter;

import com.ixtero.android.retrofitnetwork.ApiGatewayUtils;

import java.io.IOException;
import java.net.HttpURLConnection;

import okhttp3.Interceptor;
import okhttp3.Response;

import org.json.JSONException;

/**
 * Flags the gateway address for switching when a response is not HTTP 200.
 */
public class ResponseInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        // Exceptions from proceed are outside the try, so a failed network call propagates without
        // setting the flag.
        Response response = chain.proceed(chain.request());
        try {
            response = buildResponse(chain,response);
        }catch (Exception e){
            ApiGatewayUtils.isChangeUrl = true;
        }
        return response;
    }

    private Response buildResponse(final Chain chain, final Response response) throws IOException, JSONException {
        int httpCode = response.code();
        // Any code other than 200, including 204 or 304, sets the flag, not only error codes.
        if (httpCode != HttpURLConnection.HTTP_OK){
            ApiGatewayUtils.isChangeUrl = true;
        }
        return response;
    }
}
