package com.teldadex.sdk.uikit;

import com.ixtero.android.sdk.AbortableFuture;
import com.ixtero.android.sdk.RequestCallback;
import com.ixtero.android.sdk.UcSTARSDKClient;
import com.ixtero.android.sdk.auth.AuthService;
import com.ixtero.android.sdk.auth.LoginInfo;

/**
 * Login for the app's screens.
 */
public class LoginHelper {

    /**
     * Logs in with account and password through the auth server at url (with the trailing
     * slash). After a successful login the account is stored in AppConfig, so the login screen
     * shows it next time; then the callback hears the result.
     */
    public static AbortableFuture<LoginInfo> login(String url, final String account, String password,
                                                   final RequestCallback<LoginInfo> callback) {
        return remember(UcSTARSDKClient.getService(AuthService.class).login2(url, account, password), callback);
    }

    /**
     * Logs in the account the phone number is bound to with the login code sent to it, as login
     * does with a password.
     */
    public static AbortableFuture<LoginInfo> loginWithCode(String url, String phone, String code,
                                                           final RequestCallback<LoginInfo> callback) {
        return remember(UcSTARSDKClient.getService(AuthService.class).login3(url, phone, "", code), callback);
    }

    private static AbortableFuture<LoginInfo> remember(AbortableFuture<LoginInfo> future,
                                                       final RequestCallback<LoginInfo> callback) {
        future.setCallback(new RequestCallback<LoginInfo>() {
            @Override
            public void onSuccess(LoginInfo info) {
                AppConfig.setAccount(CurrentAccount.getAccount());
                callback.onSuccess(info);
            }

            @Override
            public void onFailed(int code) {
                callback.onFailed(code);
            }

            @Override
            public void onException(Throwable exception) {
                callback.onException(exception);
            }
        });
        return future;
    }
}
