package com.ixtero.android.net.socket.core;

/**
 * Told once whether a queued buffer went out completely.
 */
public interface WriteCallback {
    void onSuccess();

    void onFailure(Throwable cause);
}
