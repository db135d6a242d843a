/*
 * Builds the base API URL: plain HTTP to a fixed IP for the test environment, HTTPS otherwise;
 * chatroom endpoints append "chatroom/".
 */
package com.teldadex.zhihui.config;

public class ApiUrls {

    @SuppressWarnings("all")
    public final static String getApiUrl() {
        String url = null;

        if (ServerConfig.isTestServer()) {
            url = "http://" + "223.252.220.238:8080/api/";
        } else {
            url = "https://" + "app.netease.im" + "/api/";
        }
        return url;
    }

    public final static String getChatroomUrl() {
        return getApiUrl() + "chatroom/";
    }
}
