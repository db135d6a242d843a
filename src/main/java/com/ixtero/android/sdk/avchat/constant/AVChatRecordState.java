/*
 * Maps the server's recording outcome codes 0 to 4 to named states, and maps them back again.
 */
package com.ixtero.android.sdk.avchat.constant;

/**
 * 服务器音视频录制状态
 */
public enum AVChatRecordState {
    /**
     * 录制成功
     */
    Success(0),
    /**
     * 对方未能接听
     */
    Missed(1),
    /**
     * 对方已拒绝
     */
    Rejected(2),
    /**
     * 己方已取消
     */
    Canceled(3),
    /**
     * 通话期间已挂断
     */
    Finished(4);

    private int value;

    private AVChatRecordState(int state) {
        this.value = state;
    }

    /**
     * Scans every state for a matching code, so 3 gives Canceled; any code outside 0 to 4, such as
     * 7, falls back to Success instead of returning null.
     */
    public static AVChatRecordState stateOfValue(int type) {
        for (AVChatRecordState state : values()) {
            if (state.getValue() == type) {
                return state;
            }
        }

        return AVChatRecordState.Success;
    }

    public final int getValue() {
        return value;
    }


}
