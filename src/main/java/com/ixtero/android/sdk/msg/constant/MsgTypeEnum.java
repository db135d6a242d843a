package com.ixtero.android.sdk.msg.constant;

/**
 * 消息类型
 */
public enum MsgTypeEnum
{
    undef(-1, ""),
    text(0, ""),
    image(1, "图片"),
    audio(2, "语音"),
    video(3, "视频"),
    location(4, "位置"),
    notification(5, ""),
    file(6, "文件"),
    avchat(7, "音视频通话"),
    tip(10, ""),
    broadcast(11, ""),
    control(12, ""),
    custom(100, "");

    private int value;

    /**
     * Tag shown in brackets as the recent contact content, e.g. [图片]; empty for types whose
     * content is shown as is.
     */
    private String sendMessageTip;

    MsgTypeEnum(int value, String sendMessageTip)
    {
        this.value = value;
        this.sendMessageTip = sendMessageTip;
    }

    public final int getValue()
    {
        return this.value;
    }

    public final String getSendMessageTip()
    {
        return this.sendMessageTip;
    }
}
