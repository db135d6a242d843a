package com.ixtero.android.sdk.msg;

/**
 * 消息服务
 */
public interface MsgService {

    /**
     * Deletes the local message history.
     *
     * @param clearRecent true also clears the recent sessions
     */
    void clearMsgDatabase(boolean clearRecent);

    /**
     * Records the time of the last history clear.
     */
    void putClearTime();
}
