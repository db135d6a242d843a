package com.teldadex.sdk.uikit;

import com.ixtero.android.SDKGlobal;

/**
 * The account logged in to the SDK (the account of its login info), or null while nobody is
 * logged in.
 */
public final class CurrentAccount {

    public static String getAccount() {
        return SDKGlobal.currAccount();
    }

    /**
     * The host of the server the account logged in to.
     */
    public static String getServerHost() {
        return AppConfig.getServerHost();
    }
}
