/*
 * Opens the UI kit's chat screens by session type and sends shared files into a session.
 * One-to-one chats get a new FlutterP2PSessionCustomization on each call. Team, service, broadcast
 * and system sessions share a single lazily built default customization. The anchor variants pass
 * a message through to the kit's screen, and the share methods send each path as a file message.
 */
package com.teldadex.zhihui.session;

import android.app.Activity;
import android.content.Context;

import com.ixtero.android.sdk.UcSTARSDKClient;
import com.ixtero.android.sdk.msg.MessageBuilder;
import com.ixtero.android.sdk.msg.MsgService;
import com.ixtero.android.sdk.msg.constant.SessionTypeEnum;
import com.ixtero.android.sdk.msg.model.IMMessage;
import com.teldadex.sdk.uikit.LoginHelper;
import com.teldadex.sdk.uikit.custom.DefalutP2PSessionCustomization;
import com.teldadex.sdk.uikit.custom.FlutterP2PSessionCustomization;
import com.teldadex.sdk.uikit.session.SessionCustomization;
import com.teldadex.sdk.uikit.session.activity.OnLineMessageActivity;
import com.teldadex.sdk.uikit.session.activity.P2PMessageActivity;
import com.teldadex.sdk.uikit.session.activity.TeamMessageActivity;

import java.io.File;
import java.util.List;

/**
 * The app's way into the UI kit's chat screens: opens the screen of a session by its type, with the
 * app's session customization.
 */
public class SessionHelper {

    /**
     * Created on the first getSessionCustomization call, then reused by every non-P2P screen
     * opened after it.
     */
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
        // Opens the team chat with no back-to class and no anchor message.
        startTeamSessionWithBackTo(context, tid, null, null);
    }

    /**
     * Both the plain and the anchored team entries go through here, so the team screen always gets
     * the shared customization.
     */
    public static void startTeamSessionWithBackTo(Context context, String tid, Class<? extends Activity> backToClass, IMMessage anchor) {
        TeamMessageActivity.start(context, tid, getSessionCustomization(), backToClass, anchor);
    }

    public static void startServiceOnlineSession(Context context, String id) {
        OnLineMessageActivity.start(context, id, getSessionCustomization(), null);
    }

    public static void startBroadcastSession(Context context, String id) {
        // Broadcast and system sessions have no dedicated screen method here; LoginHelper opens
        // them by their SessionTypeEnum.
        LoginHelper.startSession(context, id, SessionTypeEnum.Broadcast, getSessionCustomization(), null);
    }

    public static void startSystemSession(Context context, String id) {
        LoginHelper.startSession(context, id, SessionTypeEnum.System, getSessionCustomization(), null);
    }

    // a chat opened at a found message, and files shared from the global search

    public static void startP2PSessionWithAnchor(Context context, String account, IMMessage anchor) {
        // Matches startP2PSession except that the anchor message is passed instead of null.
        P2PMessageActivity.start(context, account, new FlutterP2PSessionCustomization(), anchor);
    }

    public static void startTeamSessionWithAnchor(Context context, String tid, IMMessage anchor) {
        startTeamSessionWithBackTo(context, tid, null, anchor);
    }

    public static void startServiceSessionWithAnchor(Context context, String id, IMMessage anchor) {
        OnLineMessageActivity.start(context, id, getSessionCustomization(), anchor);
    }

    public static void shareFilesToP2P(Context context, String account, List<String> files) {
        // The account is used as the session id, with the P2P type.
        shareFiles(account, SessionTypeEnum.P2P, files);
    }

    public static void shareFilesToTeam(Context context, String tid, List<String> files) {
        shareFiles(tid, SessionTypeEnum.Team, files);
    }

    // each file as a file message of the session
    private static void shareFiles(String sessionId, SessionTypeEnum type, List<String> files) {
        // Sends one message per path, in list order; an empty list sends nothing.
        for (String path : files) {
            File file = new File(path);
            // The display name is the path's last segment, so "/sdcard/a/report.pdf" is sent as
            // "report.pdf".
            UcSTARSDKClient.getService(MsgService.class).sendMessage(MessageBuilder.createFileMessage(sessionId, type, file, file.getName()), false);
        }
    }
}
