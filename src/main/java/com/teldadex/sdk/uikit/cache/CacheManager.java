package com.teldadex.sdk.uikit.cache;

/**
 * Reloads the UI kit's caches, for instance after the user's organization changed: the cached
 * users, teams, friends and paths are dropped and read again on next use, and the server
 * configuration is fetched again.
 */
public class CacheManager {

    public static void reload() {
        UcUserInfoCache.getInstance().clear();
        TeamDataCache.getInstance().clear();
        FriendDataCache.getInstance().clear();
        DepartInfoCache.getInstance().clear();
        UikitCache.getInstance().clear();
        UikitCache.getInstance().buildConfig();
    }
}
