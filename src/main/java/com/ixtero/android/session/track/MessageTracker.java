package com.ixtero.android.session.track;

import com.ixtero.android.sdk.msg.model.IMMessage;
import com.ixtero.android.session.MessageProxy;

/**
 * Hands a stored message's session to the session service behind MessageProxy.
 */
public final class MessageTracker {

    private MessageTracker() {
    }

    /**
     * Starts a session and reports the message's session to the service. Returns false, doing
     * nothing, when the message is null or no service is set.
     */
    public static boolean track(IMMessage msg) {
        MessageProxy proxy = MessageProxy.getInstance();
        if (msg == null || !proxy.hasService()) {
            return false;
        }
        proxy.startSession();
        proxy.getService().onSessionChanged(msg.getSessionType(), msg.getSessionId());
        return true;
    }
}
