/*
 * Callbacks for a session's lifecycle: start, stop, reset, switching sessions and time updates.
 */
package com.ixtero.android.message;

import com.ixtero.android.sdk.msg.constant.SessionTypeEnum;

public interface SessionCallback {
    void onReset();

    void onSessionChanged(SessionTypeEnum sessionType, String sessionId);

    void onStart();

    void onStop();

    void onTimeUpdate(long time);
}
