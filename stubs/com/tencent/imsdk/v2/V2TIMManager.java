// Stand-in for Tencent IM's entry (Tencent's IM cloud can't be reached here): the SDK is set up at once
// (connected), a login with a user signature succeeds and one without fails, as the cloud refuses it; the
// logged-in user and signature stay until logout.
package com.tencent.imsdk.v2;

import android.content.Context;
import android.text.TextUtils;

public class V2TIMManager {
    private static final V2TIMManager INSTANCE = new V2TIMManager();
    private String loginUser;
    private String userSig;

    public static V2TIMManager getInstance() {
        return INSTANCE;
    }

    public boolean initSDK(Context context, int sdkAppId, V2TIMSDKConfig config, V2TIMSDKListener listener) {
        listener.onConnecting();
        listener.onConnectSuccess();
        return true;
    }

    public void login(String userId, String userSig, V2TIMCallback callback) {
        if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(userSig)) {
            callback.onError(70001, "userSig or userId is empty");
            return;
        }
        loginUser = userId;
        this.userSig = userSig;
        callback.onSuccess();
    }

    public void logout(V2TIMCallback callback) {
        loginUser = null;
        userSig = null;
        callback.onSuccess();
    }

    public String getLoginUser() {
        return loginUser;
    }

    /** The signature of the logged-in user (the calling module's user model reads it). */
    public String getUserSig() {
        return userSig;
    }
}
