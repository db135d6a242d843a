package com.teldadex.sdk.uikit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.alibaba.android.arouter.launcher.ARouter;
import com.ixtero.android.SDKGlobal;
import com.ixtero.android.sdk.AbortableFuture;
import com.ixtero.android.sdk.RequestCallback;
import com.ixtero.android.sdk.UcSTARSDKClient;
import com.ixtero.android.sdk.auth.AuthService;
import com.ixtero.android.sdk.auth.LoginInfo;
import com.ixtero.android.sdk.msg.constant.SessionTypeEnum;
import com.ixtero.android.sdk.msg.model.IMMessage;
import com.ixtero.android.sdk.uinfo.UserInfoProvider;
import com.teldadex.sdk.uikit.contact_selector.activity.ContactSelectActivity;
import com.teldadex.sdk.uikit.contact_selector.activity.ObjectSelectActivity;
import com.teldadex.sdk.uikit.contact_selector.activity.extra.Option;
import com.teldadex.sdk.uikit.session.SessionCustomization;
import com.teldadex.sdk.uikit.session.location.PlainLocationSender;
import com.teldadex.sdk.uikit.session.activity.OnLineMessageActivity;
import com.teldadex.sdk.uikit.session.activity.P2PMessageActivity;
import com.teldadex.sdk.uikit.session.activity.TeamMessageActivity;

/**
 * Login for the app's screens, and the UI kit's entry points: the providers it reads and the
 * screens it opens.
 */
public class LoginHelper {

    /**
     * The application context the SDK was started with.
     */
    public static Context getContext() {
        return SDKGlobal.getContext();
    }

    /**
     * The provider the app hands the SDK in its SDKOptions.
     */
    public static UserInfoProvider getUserInfoProvider() {
        return SDKGlobal.getSDKOption().userInfoProvider;
    }

    /**
     * Null: no class of the code supplies push extras, so messages go without them.
     */
    public static MessageInfoProvider getMessageInfoProvider() {
        return null;
    }

    private static final LocationSender locationProvider = new PlainLocationSender();

    /**
     * No map module is in this build: a plain picker stands in for one.
     */
    public static LocationSender getLocationProvider() {
        return locationProvider;
    }

    /**
     * The app's profile screen, through its route.
     */
    public static void openProfile(Context context, String account) {
        ARouter.getInstance().build("/app/UserProfilePlusActivity").withString("account", account).navigation(context);
    }

    /**
     * The kit's contact selector, which reads the option under "EXTRA_DATA": several people
     * (multi) in ContactSelectActivity, else one forward target in ObjectSelectActivity; its result
     * comes back with the request code when the context is an Activity.
     */
    public static void startContactSelector(Context context, Option option, int requestCode) {
        Intent intent = new Intent(context, option.multi ? ContactSelectActivity.class : ObjectSelectActivity.class);
        intent.putExtra("EXTRA_DATA", option);
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        } else {
            context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    /**
     * Opens the chat screen of the session: teams and online service have their own, the other
     * session types use the one-to-one screen. The anchor may be null.
     */
    public static void startSession(Context context, String sessionId, SessionTypeEnum type,
                                    SessionCustomization customization, IMMessage anchor) {
        if (type == SessionTypeEnum.Team) {
            TeamMessageActivity.start(context, sessionId, customization, null, anchor);
        } else if (type == SessionTypeEnum.ServiceOnline) {
            OnLineMessageActivity.start(context, sessionId, customization, anchor);
        } else {
            P2PMessageActivity.start(context, sessionId, customization, anchor);
        }
    }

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
