/*
 * Call media type with its int code: -1 for unknown, 1 for audio and 2 for video.
 */
package com.ixtero.android.sdk.avchat.constant;

/**
 * 音视频连接类型
 */
public enum AVChatType {
    UNKNOWN(-1), AUDIO(1), VIDEO(2);

    private int value;

    private AVChatType(int type) {
        this.value = type;
    }

    /**
     * Returns the type whose code matches, so 2 gives VIDEO; a code with no match, such as 0,
     * gives UNKNOWN and never null.
     */
    public static AVChatType typeOfValue(int type) {
        for (AVChatType state : values()) {
            if (state.getValue() == type) {
                return state;
            }
        }

        return AVChatType.UNKNOWN;
    }

    public final int getValue() {
        return value;
    }
}
