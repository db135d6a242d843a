package com.ixtero.android.link;

import android.text.TextUtils;

import com.ixtero.android.SDKGlobal;
import com.ixtero.android.SDKSharedPreferences;

/**
 * Tells whether the IM link (server host:port) is set by something other than the cluster (lbs)
 * answer, in which case the cluster must not replace it.
 */
public final class ServerLinkUtil {

    private ServerLinkUtil() {
    }

    /**
     * No auth server is stored, so there is no cluster to move the link: it stays the one logged
     * in with.
     */
    public static boolean isFixedLink() {
        return TextUtils.isEmpty(SDKSharedPreferences.getInstance().getAuthServerUrl());
    }

    /**
     * The app gave its own server addresses when it set up the SDK.
     */
    public static boolean isCustomLink() {
        return SDKGlobal.getSrvAddr() != null;
    }
}
