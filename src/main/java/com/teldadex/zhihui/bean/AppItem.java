package com.teldadex.zhihui.bean;

import com.ixtero.android.sdk.settings.model.IxteRoApp;

/**
 * An app of the account's app list with the count of its unread items.
 */
public class AppItem {

    private final IxteRoApp appInfo;
    private final int unreadCount;

    public AppItem(IxteRoApp appInfo, int unreadCount) {
        this.appInfo = appInfo;
        this.unreadCount = unreadCount;
    }

    public IxteRoApp getAppInfo() {
        return appInfo;
    }

    public int getUnreadCount() {
        return unreadCount;
    }
}
