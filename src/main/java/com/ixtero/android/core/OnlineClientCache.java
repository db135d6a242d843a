/*
 * Keeps one process-wide list of the account's other online clients. It is changed only through
 * synchronized static methods, which notify EventDispatcher after changes.
 */
package com.ixtero.android.core;

import com.ixtero.android.binder.EventDispatcher;
import com.ixtero.android.biz.OnlineClientImpl;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds null rather than an empty list when no clients are cached. getClients returns a copy of
 * the list taken under the lock.
 */
public final class OnlineClientCache {
    private static List<OnlineClientImpl> clients;

    public static synchronized List<OnlineClientImpl> getClients() {
        return clients == null ? null : new ArrayList<>(clients);
    }

    /**
     * Notifies only when at least one client was cached, so clearing an empty cache sends no
     * event.
     */
    public static synchronized void clear() {
        boolean should = clients != null && clients.size() > 0;

        clients = null;

        if (should) {
            EventDispatcher.notifyOnlineClientsChanged();
        }
    }

    /**
     * Notifies even when none of the given clients was cached.
     */
    public static synchronized void removeClients(List<OnlineClientImpl> responses) {
        removeFromCache(responses);

        EventDispatcher.notifyOnlineClientsChanged();
    }

    /**
     * Removes before adding, so a client already cached appears only once. For example, a cache of
     * [a, b] plus [b, c] becomes [a, b, c].
     */
    public static synchronized void addClients(List<OnlineClientImpl> responses) {
        removeFromCache(responses);

        if (clients == null) {
            clients = new ArrayList<>();
        }

        for (OnlineClientImpl onLineClientImpl : responses) {
            clients.add(onLineClientImpl);
        }

        EventDispatcher.notifyOnlineClientsChanged();
    }

    /**
     * Keeps the caller's list itself, which may be null, and notifies in every case.
     */
    public static synchronized void setClients(List<OnlineClientImpl> responses) {
        clients = responses;

        EventDispatcher.notifyOnlineClientsChanged();
    }

    /**
     * Matches clients with equals, as ArrayList.remove does. A list left empty is set back to
     * null, and the lock it takes is the one its callers already hold.
     */
    private static synchronized void removeFromCache(List<OnlineClientImpl> responses) {
        if (clients != null) {
            for (OnlineClientImpl onLineClientImpl : responses) {
                clients.remove(onLineClientImpl);
            }

            if (clients.size() == 0) {
                clients = null;
            }
        }
    }
}
