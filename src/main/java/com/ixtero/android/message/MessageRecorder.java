/*
 * Pairs message tracking with session stopping, so that stopSession runs only if
 * MessageTracker.track succeeded since the last flush. Both record and flush do nothing while
 * MessageProxy is unavailable.
 */
package com.ixtero.android.message;

import com.ixtero.android.sdk.msg.model.IMMessage;
import com.ixtero.android.session.MessageProxy;
import com.ixtero.android.session.track.MessageTracker;

public final class MessageRecorder {
    private boolean recorded = false;

    public final MessageRecorder record(IMMessage msg) {
        if (!MessageProxy.getInstance().isAvailable()) {
            return this;
        }

        if (!recorded) {
            // Once track returns true, later records skip tracking until flush resets the flag.
            recorded = MessageTracker.track(msg);
            return this;
        }

        return this;
    }

    public final void flush() {
        if (!MessageProxy.getInstance().isAvailable()) {
            return;
        }

        // The flag is reset before stopping, so a second flush does not stop again.
        boolean wasRecorded = recorded;
        recorded = false;

        if (wasRecorded) {
            MessageProxy.getInstance().stopSession();
        }
    }
}
