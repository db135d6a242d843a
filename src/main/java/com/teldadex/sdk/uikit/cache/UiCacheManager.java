package com.teldadex.sdk.uikit.cache;

import com.teldadex.sdk.uikit.AppConfig;

/**
 * Addresses of the file service for the UI: the file servlet on the chosen server, the one the
 * app's other uploads post to.
 */
public class UiCacheManager {

    private static final UiCacheManager instance = new UiCacheManager();

    public static UiCacheManager getInstance() {
        return instance;
    }

    public String getUploadServerUrl() {
        return "http://" + AppConfig.getServerHost() + ":" + AppConfig.getServerPort() + "/fileservice/ucstarftp/IxteroFileUploadServlet";
    }

    /**
     * The same servlet hands out the avatars it stored ("?action=avatar&id=<account>").
     */
    public String getAvatarHostUrl() {
        return getUploadServerUrl();
    }
}
