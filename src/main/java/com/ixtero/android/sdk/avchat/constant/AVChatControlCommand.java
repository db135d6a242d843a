package com.ixtero.android.sdk.avchat.constant;

/**
 * 音视频通话中的控制命令: one side sends it (AVChatService.ackSwitchToVideo), the other gets it as an
 * AVChatControlEvent. BUSY answers a call that came while the phone was not idle.
 */
public enum AVChatControlCommand {
    SWITCH_AUDIO_TO_VIDEO(1), // 请求切换到视频
    SWITCH_AUDIO_TO_VIDEO_AGREE(2), // 同意切换到视频
    SWITCH_AUDIO_TO_VIDEO_REJECT(3), // 拒绝切换到视频
    SWITCH_VIDEO_TO_AUDIO(4), // 切换到音频
    BUSY(5); // 对方忙

    private final int value;

    AVChatControlCommand(int value) {
        this.value = value;
    }

    /** The command of a code as it travels; null for a code of no command. */
    public static AVChatControlCommand typeOfValue(int value) {
        for (AVChatControlCommand command : values()) {
            if (command.value == value) {
                return command;
            }
        }
        return null;
    }

    public final int getValue() {
        return value;
    }
}
