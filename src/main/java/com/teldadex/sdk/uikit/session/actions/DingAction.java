/*
 * Input panel action that opens a routed browser page for composing a DING message to the current
 * session. The URL carries the session id, the access token and the session type. The picked-image
 * path from PickImageAction sends the file as an image message; picked videos do nothing.
 */
package com.teldadex.sdk.uikit.session.actions;

import android.app.Activity;
import android.content.Context;

import com.alibaba.android.arouter.launcher.ARouter;
import com.teldadex.sdk.uikit.R;
import com.teldadex.sdk.uikit.cache.UikitCache;
import com.ixtero.android.SDKSharedPreferences;
import com.ixtero.android.sdk.msg.MessageBuilder;
import com.ixtero.android.sdk.msg.constant.SessionTypeEnum;

import java.io.File;

public class DingAction extends PickImageAction {
    com.teldadex.sdk.uikit.common.ui.dialog.ActionSheetDialog dialog;
    private Context context;
    private String sessionId;
    private SessionTypeEnum sessionType;

    public DingAction(Context context, String sessionId, SessionTypeEnum sessionType) {
        super(R.drawable.nim_message_plus_ding_selector, R.string.input_panel_msg_ding, true);
        this.context = context;
        this.sessionId = sessionId;
        this.sessionType = sessionType;
    }

    /**
     * The stored context must be an Activity because navigation casts it to one and uses request
     * code 126 for the result.
     */
    @Override
    public void onClick() {
        String serverUrl = UikitCache.getInstance().getBaseUrl();
        String url = serverUrl + "/sent";
        url += "/?sessionIds=" + sessionId + "&token=" + SDKSharedPreferences.getInstance().getAccessToken() + "&sessionType=" + sessionType.getValue();
        ARouter.getInstance()
                .build("/app/DINGMsgBrowserActivity")
                .withString("url", url)
                .withString("title", context.getString(R.string.ding_message))
                .withString("menu", context.getString(R.string.send))
                .navigation((Activity) context, 126);
    }

    @Override
    protected void onPicked(File file) {
        sendMessage(MessageBuilder.createImageMessage(getAccount(), getSessionType(), file, file.getName()));
    }

    @Override
    protected void onPickedVideo(File videoFile, long duration, int width, int height) {

    }
}
