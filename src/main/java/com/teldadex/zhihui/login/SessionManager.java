package com.teldadex.zhihui.login;

import com.ixtero.android.SDKSharedPreferences;
import com.ixtero.android.sdk.UcSTARSDKClient;
import com.ixtero.android.sdk.auth.AuthService;
import com.ixtero.android.util.RoleManagerUtil;
import com.teldadex.sdk.uikit.cache.UcUserInfoCache;
import com.tencent.smtt.sdk.CookieManager;

/**
 * Ends the account's session as the settings' logout does: forgets the token, web cookies and
 * cached user info, and logs out of the SDK and the role manager. Opening the login screen is
 * left to the caller.
 */
public class SessionManager {

    public static void logout() {
        SDKSharedPreferences.getInstance().saveAccessToken("");
        CookieManager.getInstance().removeAllCookies(null);
        UcUserInfoCache.getInstance().clear();
        UcSTARSDKClient.getService(AuthService.class).logout();
        RoleManagerUtil.getInstance().logOut();
    }
}
