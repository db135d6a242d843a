// Stand-in for the TRTC calling module's login to Tencent's IM cloud, which can't be reached
// here: a login with a user signature succeeds at once; one without fails, as the cloud refuses it. The user
// model is the user logged in to the IM cloud (V2TIMManager).
package com.tencent.liteav.login.model;

import android.text.TextUtils;

import com.tencent.imsdk.v2.V2TIMManager;

public class ProfileManager {
    private static final ProfileManager INSTANCE = new ProfileManager();

    public interface ActionCallback {
        void onSuccess();

        void onFailed(int code, String msg);
    }

    public static ProfileManager getInstance() {
        return INSTANCE;
    }

    public UserModel getUserModel() {
        UserModel model = new UserModel();
        model.userId = V2TIMManager.getInstance().getLoginUser();
        model.userSig = V2TIMManager.getInstance().getUserSig();
        return model;
    }

    public void autoLogin(String userId, String userName, String avatar, String account, String userSig, ActionCallback callback) {
        if (TextUtils.isEmpty(userSig)) {
            callback.onFailed(-1, "no user signature");
        } else {
            callback.onSuccess();
        }
    }
}
