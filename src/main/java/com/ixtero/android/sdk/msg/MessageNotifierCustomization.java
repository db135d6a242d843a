package com.ixtero.android.sdk.msg;

import com.ixtero.android.sdk.msg.model.IMMessage;

/**
 * 通知栏文案定制，见 SDKOptions.messageNotifierCustomization。返回空则使用默认文案。
 */
public interface MessageNotifierCustomization {

    /**
     * 定制通知栏显示的消息内容
     *
     * @param nick    发送者名称
     * @param message 消息
     */
    String makeNotifyContent(String nick, IMMessage message);

    /**
     * 定制通知栏的 ticker 文案
     *
     * @param nick    发送者名称
     * @param message 消息
     */
    String makeTicker(String nick, IMMessage message);
}
