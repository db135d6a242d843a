package com.ixtero.android.config;

import com.ixtero.android.retrofitnetwork.ApiGatewayUtils;

import okhttp3.HttpUrl;

/**
 * Host of the file service. Files are served behind the API gateway (the gateway also answers
 * "fileservice/stt"), so this is the host:port of the gateway in use, or "" when there is none.
 */
public final class HostConfig {

    private HostConfig() {
    }

    public static String getHost() {
        HttpUrl url = HttpUrl.parse(ApiGatewayUtils.getApiGatewayUrl());
        return url == null ? "" : url.host() + ":" + url.port();
    }

    public static String getUploadHost() {
        return getHost();
    }
}
