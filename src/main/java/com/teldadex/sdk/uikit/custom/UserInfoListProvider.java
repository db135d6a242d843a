/*
 * Feeds the contact list from local caches: the friend count from FriendDataCache, and all known
 * users and display names from UcUserInfoCache.
 */
package com.teldadex.sdk.uikit.custom;

import com.teldadex.sdk.uikit.cache.FriendDataCache;
import com.teldadex.sdk.uikit.cache.UcUserInfoCache;
import com.teldadex.sdk.uikit.contact.ContactProvider;
import com.ixtero.android.sdk.uinfo.UserInfoProvider;
import com.ixtero.android.sdk.uinfo.model.IxteRoUserInfo;

import java.util.ArrayList;
import java.util.List;

public class UserInfoListProvider implements ContactProvider {

    @Override
    public int getFriendCount() {
        return FriendDataCache.getInstance().getFriendCount();
    }

    @Override
    public List<UserInfoProvider.UserInfo> getUserInfoList() {
        List<IxteRoUserInfo> uList = UcUserInfoCache.getInstance().getAllUsers();
        // Copies the cached users into a new list typed as UserInfo. An empty cache yields an
        // empty list, not null.
        List<UserInfoProvider.UserInfo> list = new ArrayList<>(uList.size());
        if (!uList.isEmpty()) {
            list.addAll(uList);
        }
        return list;
    }

    @Override
    public String getDisplayName(String account) {
        return UcUserInfoCache.getInstance().getUserDisplayName(account);
    }
}
