/*
 * Keeps one process-wide instance with two callback lists, one for the session unread count and
 * one for the news-feed unread counts. Callers register and unregister with a boolean flag. Each
 * update call pushes the new value synchronously to every callback registered at that moment.
 * Nothing is stored, so a callback registered after an update sees only later updates.
 */
package com.teldadex.zhihui.main.reminder;

import com.teldadex.zhihui.main.model.ArticleUnReadCount;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the unread count of the session list, and the news feed's (the news about me and whether
 * there are new posts), and tells the registered screens (the main tabs) when they change.
 */
public class ReminderManager {

    public interface UnreadNumChangedCallback {
        void onUnreadNumChanged(int sessionUnreadNum);
    }

    public interface ArticleUnreadCallback {
        void onArticleUnreadChanged(ArticleUnReadCount unread);
    }

    private static final ReminderManager instance = new ReminderManager();

    private final List<UnreadNumChangedCallback> callbacks = new ArrayList<>();

    private final List<ArticleUnreadCallback> articleCallbacks = new ArrayList<>();

    public static ReminderManager getInstance() {
        return instance;
    }

    public void updateSessionUnreadNum(int unreadNum) {
        // Iterates over a copy so a callback may register or unregister during dispatch without a
        // ConcurrentModificationException.
        for (UnreadNumChangedCallback callback : new ArrayList<>(callbacks)) {
            callback.onUnreadNumChanged(unreadNum);
        }
    }

    /**
     * Registering the same callback twice adds it twice, so it is called twice per update; removal
     * drops one occurrence.
     */
    public void registerUnreadNumChangedCallback(UnreadNumChangedCallback callback, boolean register) {
        if (register) {
            callbacks.add(callback);
        } else {
            callbacks.remove(callback);
        }
    }

    public void setArticleUnread(ArticleUnReadCount unread) {
        for (ArticleUnreadCallback callback : new ArrayList<>(articleCallbacks)) {
            callback.onArticleUnreadChanged(unread);
        }
    }

    public void registerArticleUnreadCallback(ArticleUnreadCallback callback, boolean register) {
        if (register) {
            articleCallbacks.add(callback);
        } else {
            articleCallbacks.remove(callback);
        }
    }
}
