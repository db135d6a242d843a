package com.teldadex.zhihui.main.reminder;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the unread count of the session list and tells the registered screens (the main tabs)
 * when it changes.
 */
public class ReminderManager {

    public interface UnreadNumChangedCallback {
        void onUnreadNumChanged(int sessionUnreadNum);
    }

    private static final ReminderManager instance = new ReminderManager();

    private final List<UnreadNumChangedCallback> callbacks = new ArrayList<>();

    public static ReminderManager getInstance() {
        return instance;
    }

    public void updateSessionUnreadNum(int unreadNum) {
        for (UnreadNumChangedCallback callback : new ArrayList<>(callbacks)) {
            callback.onUnreadNumChanged(unreadNum);
        }
    }

    public void registerUnreadNumChangedCallback(UnreadNumChangedCallback callback, boolean register) {
        if (register) {
            callbacks.add(callback);
        } else {
            callbacks.remove(callback);
        }
    }
}
