package com.teldadex.zhihui.session;

import android.app.Activity;
import android.content.Context;

import com.ixtero.android.sdk.msg.constant.SessionTypeEnum;
import com.ixtero.android.sdk.msg.model.IMMessage;
import com.teldadex.sdk.uikit.LoginHelper;
import com.teldadex.sdk.uikit.custom.DefalutP2PSessionCustomization;
import com.teldadex.sdk.uikit.custom.FlutterP2PSessionCustomization;
import com.teldadex.sdk.uikit.session.SessionCustomization;
import com.teldadex.sdk.uikit.session.activity.OnLineMessageActivity;
import com.teldadex.sdk.uikit.session.activity.P2PMessageActivity;
import com.teldadex.sdk.uikit.session.activity.TeamMessageActivity;

/**
 * The app's way into the UI kit's chat screens: opens the screen of a session by its type, with the
 * app's session customization.
 */
public class SessionHelper {

    private static SessionCustomization customization;

    public static SessionCustomization getSessionCustomization() {
        if (customization == null) {
            customization = new DefalutP2PSessionCustomization();
        }
        return customization;
    }

    // a one-to-one chat: the kit's P2P customization adds the file and location actions and the call button
    public static void startP2PSession(Context context, String account) {
        P2PMessageActivity.start(context, account, new FlutterP2PSessionCustomization(), null);
    }

    public static void startTeamSession(Context context, String tid) {
        startTeamSessionWithBackTo(context, tid, null, null);
    }

    public static void startTeamSessionWithBackTo(Context context, String tid, Class<? extends Activity> backToClass, IMMessage anchor) {
        TeamMessageActivity.start(context, tid, getSessionCustomization(), backToClass, anchor);
    }

    public static void startServiceOnlineSession(Context context, String id) {
        OnLineMessageActivity.start(context, id, getSessionCustomization(), null);
    }

    public static void startBroadcastSession(Context context, String id) {
        LoginHelper.startSession(context, id, SessionTypeEnum.Broadcast, getSessionCustomization(), null);
    }

    public static void startSystemSession(Context context, String id) {
        LoginHelper.startSession(context, id, SessionTypeEnum.System, getSessionCustomization(), null);
    }
}
