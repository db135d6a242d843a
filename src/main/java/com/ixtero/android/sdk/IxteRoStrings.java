/*
 * Holds the status bar notification text templates as public mutable fields; DEFAULT is one shared
 * static instance, so assigning a field on it changes the text for every caller that reads
 * DEFAULT.
 */
package com.ixtero.android.sdk;

/**
 * 状态栏通知的文案。除 status_bar_ticker_text（参数为会话名）和
 * status_bar_hidden_message_content 外，模板的唯一参数为发送者名称。
 */
public class IxteRoStrings {

    /**
     * 默认文案
     */
    public static final IxteRoStrings DEFAULT = new IxteRoStrings();

    public String status_bar_ticker_text = "%s 发来一条新消息";

    public String status_bar_image_message = "%s: [图片]";

    public String status_bar_avchat_message = "%s: [音视频通话]";

    public String status_bar_audio_message = "%s: [语音]";

    public String status_bar_video_message = "%s: [视频]";

    public String status_bar_file_message = "%s: [文件]";

    public String status_bar_location_message = "%s: [位置]";

    public String status_bar_notification_message = "%s: [通知]";

    public String status_bar_custom_message = "%s: [自定义消息]";

    public String status_bar_tip_message = "%s: [提醒]";

    public String status_bar_unsupported_message = "%s: [暂不支持的消息]";

    /**
     * Has no %s, so it reads the same for any sender.
     */
    public String status_bar_hidden_message_content = "你收到一条新消息";
}
