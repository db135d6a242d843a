package com.teldadex.sdk.uikit.contact;

import com.ixtero.android.sdk.uinfo.UserInfoProvider;

import java.util.List;

/**
 * The contacts the kit's contact screens list.
 */
public interface ContactProvider {

    int getFriendCount();

    List<UserInfoProvider.UserInfo> getUserInfoList();

    String getDisplayName(String account);
}
