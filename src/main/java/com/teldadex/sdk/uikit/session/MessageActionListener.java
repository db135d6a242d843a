package com.teldadex.sdk.uikit.session;

import android.content.Context;

import com.ixtero.android.sdk.msg.model.IMMessage;

/**
 * Callbacks for a message item in the chat list: long press and resend.
 */
public interface MessageActionListener {
    /**
     * 长按消息Item
     *
     * @param context context
     * @param message message
     */
    void onMessageLongPress(Context context, IMMessage message);

    /**
     * 重新发送消息
     *
     * @param context context
     * @param message message
     */
    void onMessageResend(Context context, IMMessage message);

}
