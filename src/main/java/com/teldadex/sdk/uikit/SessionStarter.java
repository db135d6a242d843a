package com.teldadex.sdk.uikit;

import android.content.Context;

import com.ixtero.android.sdk.msg.constant.SessionTypeEnum;

/**
 * Opens a chat screen with the kit's own settings (LoginHelper.startSession without a
 * customization).
 */
public class SessionStarter {
    public static void startP2PSession(Context context, String account) {
        LoginHelper.startSession(context, account, SessionTypeEnum.P2P, null, null);
    }

    public static void startTeamSession(Context context, String tid) {
        LoginHelper.startSession(context, tid, SessionTypeEnum.Team, null, null);
    }
}
