/*
 * Holds one process-wide helper that stores the current chat session id and sends read receipts
 * through the SDK message service. getInstance creates the instance lazily under a class lock.
 */
package com.teldadex.sdk.uikit.session;

import com.ixtero.android.sdk.UcSTARSDKClient;
import com.ixtero.android.sdk.msg.MsgService;
import com.ixtero.android.sdk.msg.model.IMMessage;

/**
 * 聊天界面辅助相关工具类
 */
public class SessionHelper2 {

    private static SessionHelper2 instance;

    private String currentSessionId;

    /**
     * The second null check inside the lock stops two threads that both saw null from creating two
     * instances.
     */
    public static SessionHelper2 getInstance() {
        if (instance == null) {
            synchronized (SessionHelper2.class) {
                if (instance == null) {
                    instance = new SessionHelper2();
                }
            }
        }
        return instance;
    }

    public String getCurrentSessionId() {
        return this.currentSessionId;
    }

    /**
     * Stored as given; null is accepted, and nothing here validates the id.
     */
    public void setCurrentSessionId(String currentSessionId) {
        this.currentSessionId = currentSessionId;
    }

    public void replyMessageReceipt(IMMessage message) {
        UcSTARSDKClient.getService(MsgService.class).msgReceiptReply(message);
    }
}
