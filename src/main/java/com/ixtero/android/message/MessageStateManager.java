/*
 * Process-wide singleton holding two sets of message id strings, pending and completed, plus one
 * shared MsgAttachmentFactory. Callers add, remove and query ids in each set directly. The sets
 * are independent, so adding an id to completed leaves it in pending until removePending is
 * called. clear also cancels transfers and notifications.
 */
package com.ixtero.android.message;

import com.ixtero.android.net.http.download.DownloadManager;
import com.ixtero.android.net.http.upload.UploadManager;
import com.ixtero.android.notification.StatusBarNotifier;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public final class MessageStateManager {
    /**
     * Created eagerly when the class loads, so getInstance never returns null.
     */
    private static MessageStateManager instance = new MessageStateManager();

    /**
     * Each single add, remove or contains is synchronized, but a contains followed by an add is
     * not one atomic step.
     */
    private Set<String> pendingIds = Collections.synchronizedSet(new HashSet<String>());

    private Set<String> completedIds = Collections.synchronizedSet(new HashSet<String>());

    private MsgAttachmentFactory attachmentFactory = new MsgAttachmentFactory();

    public static MessageStateManager getInstance() {
        return instance;
    }

    private MessageStateManager() {
    }

    public final void addPending(String id) {
        pendingIds.add(id);
    }

    public final MsgAttachmentFactory getAttachmentFactory() {
        return attachmentFactory;
    }

    public final boolean isCompleted(String id) {
        return completedIds.contains(id);
    }

    public final void removePending(String id) {
        pendingIds.remove(id);
    }

    public final void removeCompleted(String id) {
        completedIds.remove(id);
    }

    /**
     * Downloads and uploads are cancelled and notifications cleared before both id sets are
     * emptied.
     */
    public final void clear() {
        DownloadManager.getInstance().cancelAll();
        UploadManager.getInstance().cancelAll();
        StatusBarNotifier.clearNotifications();
        pendingIds.clear();
        completedIds.clear();
    }

    public final void addCompleted(String id) {
        completedIds.add(id);
    }

    public final boolean isPending(String id) {
        return pendingIds.contains(id);
    }
}
