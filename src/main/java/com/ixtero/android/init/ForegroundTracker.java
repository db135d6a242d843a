/*
 * Keeps one process-wide instance registered as the Application's activity lifecycle callback and
 * counts activities between onActivityStarted and onActivityStopped. The static methods read that
 * count and manage the listeners. Listeners fire only when the count moves between 0 and 1. Until
 * init runs the count stays 0, so isBackground reports true.
 */
package com.ixtero.android.init;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Counts the app's started activities: with none started the app is in the background.
 * Listeners hear each change between background and foreground.
 */
final class ForegroundTracker implements Application.ActivityLifecycleCallbacks {
    private static final ForegroundTracker instance = new ForegroundTracker();

    private final List<AppForeground.ForegroundListener> listeners = new CopyOnWriteArrayList<>();

    private int startedCount;

    private boolean registered;

    static synchronized void init(Context context) {
        if (instance.registered) {
            return;
        }
        // Any Context works here because registration goes to its Application, so the callback
        // sees every activity of the app.
        Application application = (Application) context.getApplicationContext();
        application.registerActivityLifecycleCallbacks(instance);
        instance.registered = true;
    }

    static boolean isBackground() {
        return instance.startedCount <= 0;
    }

    static void addListener(AppForeground.ForegroundListener listener) {
        instance.listeners.add(listener);
    }

    static void removeListener(AppForeground.ForegroundListener listener) {
        instance.listeners.remove(listener);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        startedCount++;
        // Only the 0-to-1 edge notifies. Switching activities starts the new one before the old
        // one stops, so the count goes 1, 2, 1 and listeners hear nothing.
        if (startedCount == 1) {
            for (AppForeground.ForegroundListener listener : listeners) {
                listener.onForeground();
            }
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // A stop with no counted start, such as an activity started before init, is ignored so the
        // count never goes below 0.
        if (startedCount <= 0) {
            return;
        }
        startedCount--;
        if (startedCount == 0) {
            for (AppForeground.ForegroundListener listener : listeners) {
                listener.onBackground();
            }
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
