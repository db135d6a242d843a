/*
 * Process-wide singleton that forwards session events to a held SessionCallback. Every forwarding
 * method checks hasService first and does nothing while the callback is null. The instance is
 * created on the first getInstance call through the holder class.
 */
package com.ixtero.android.session;

import com.ixtero.android.message.SessionCallback;
import com.ixtero.android.sdk.msg.constant.SessionTypeEnum;

/**
 * 会话数据读写代理
 *
 */
public final class MessageProxy {

    private SessionCallback messageService;

    private static class InstanceHolder {
        private final static MessageProxy INSTANCE = new MessageProxy();
    }

    public static MessageProxy getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public final boolean isAvailable() {
        return hasService();
    }

    public final void stopSession() {
        if (hasService()) {
            messageService.onReset();
        }
    }

    public final SessionCallback getService() {
        return messageService;
    }

    public final boolean hasService() {
        return messageService != null;
    }


    /**
     * Calls the callback's onStop, and removeRecent passes msgTime to onTimeUpdate.
     */
    public final void startSession() {
        if (hasService()) {
            messageService.onStop();
        }
    }

    public final void removeRecent(long msgTime) {
        if (hasService()) {
            messageService.onTimeUpdate(msgTime);
        }
    }

    public final void clearSessionMessages(SessionTypeEnum session, String account) {
        if (hasService()) {
            messageService.onSessionChanged(session, account);
        }
    }

}
