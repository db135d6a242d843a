/*
 * Shared socket error helpers. One submits a task to an executor and logs and drops it if the
 * executor rejects it. The other turns a session's state into one of two shared exception
 * instances, or null.
 */
package com.ixtero.android.net.socket.error;

import com.ixtero.android.log.LogWrapper;
import com.ixtero.android.net.socket.core.SocketSession;
import com.ixtero.android.net.socket.executor.TaskExecutor;

import java.nio.channels.ClosedChannelException;
import java.nio.channels.NotYetConnectedException;
import java.util.concurrent.RejectedExecutionException;

public final class SocketErrors {
    /**
     * Single shared instances: their stack traces are captured once, when the class loads, not
     * where the error occurs.
     */
    static final ClosedChannelException CLOSED_CHANNEL_EXCEPTION = new ClosedChannelException();
    static final NotYetConnectedException NOT_CONNECTED_EXCEPTION = new NotYetConnectedException();

    public static void execute(TaskExecutor executor, Runnable runnable) {
        try {
            executor.execute(runnable);
        } catch (RejectedExecutionException e) {
            LogWrapper.err("socket", "execute task in terminated event loog");
        }
    }

    // Returns null while the session's channel is connected.
    public static Exception errorOf(SocketSession socketSession) {
        if (!socketSession.getChannel().isConnected()) {
            // An inactive session yields the closed-channel exception; an active one whose channel
            // is not connected yields the not-yet-connected one.
            return !socketSession.isActive() ? CLOSED_CHANNEL_EXCEPTION : NOT_CONNECTED_EXCEPTION;
        }
        return null;
    }
}
