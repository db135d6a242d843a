/*
 * Wraps one field and its value in a single-entry map, the form that UserService.updateUserInfo
 * takes, and attaches the caller's callback to the returned request. Success or failure reaches
 * only that callback.
 */
package com.teldadex.zhihui.profile.helper;

import com.ixtero.android.sdk.RequestCallbackWrapper;
import com.ixtero.android.sdk.UcSTARSDKClient;
import com.ixtero.android.sdk.uinfo.UserService;
import com.ixtero.android.sdk.uinfo.constant.UserInfoFieldEnum;

import java.util.HashMap;
import java.util.Map;

/**
 * Changes one field of the logged-in user's profile through the SDK.
 */
public class UserProfileUpdater {

    public static void update(UserInfoFieldEnum field, Object value, RequestCallbackWrapper<Void> callback) {
        Map<UserInfoFieldEnum, Object> fields = new HashMap<>(1);
        fields.put(field, value);
        UcSTARSDKClient.getService(UserService.class).updateUserInfo(fields).setCallback(callback);
    }
}
