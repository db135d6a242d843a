package com.ixtero.android.thread;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import java.util.HashMap;

/**
 * Hands out Handlers on the main looper or on named background HandlerThreads. Once started, a
 * named thread stays in the map.
 */
public final class HandlerManager {
    private static HandlerManager instance;
    private static Handler mainHandler;
    private final HashMap<String, HandlerThread> threads = new HashMap<>();

    private HandlerManager() {
    }

    public static final Handler getMainHandler(Context context) {
        if (mainHandler == null) {
            mainHandler = new Handler(context.getMainLooper());
        }
        return mainHandler;
    }

    /**
     * Unlike getMainHandler, this returns a fresh Handler on every call.
     */
    public static final Handler createMainHandler(Context context) {
        return new Handler(context.getMainLooper());
    }

    public static synchronized HandlerManager getInstance() {
        if (instance == null) {
            instance = new HandlerManager();
        }
        return instance;
    }

    /**
     * Each call builds a new Handler, but all Handlers for the same name share one looper thread.
     */
    public final Handler getHandler(String threadName) {
        return new Handler(getThread(threadName).getLooper());
    }

    // One started HandlerThread per name, created on first use.
    private final HandlerThread getThread(String threadName) {
        synchronized (this.threads) {
            HandlerThread thread = this.threads.get(threadName);
            if (thread == null) {
                // An empty or null name gives a thread called "HT-Default", but the map key stays
                // as given, so "" and "Default" get separate threads.
                thread = new HandlerThread(new StringBuilder().append("HT-")
                        .append(TextUtils.isEmpty(threadName) ? "Default" : threadName).toString());
                thread.start();
                this.threads.put(threadName, thread);
            }
            return thread;
        }
    }

    public final Handler getDefaultHandler() {
        return getHandler("Default");
    }
}
