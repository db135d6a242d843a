/*
 * Stores items in one list and returns either a copy taken under its lock or the live list.
 */
package com.teldadex.zhihui.dispatch;

import java.util.ArrayList;
import java.util.List;

public abstract class SnapshotList<T> {

    protected final ArrayList<T> items = new ArrayList<T>();

    protected List<T> snapshot() {
        return getItems(true);
    }

    protected List<T> getItems(boolean copy) {
        if (copy) {
            synchronized (items) {
                return new ArrayList<>(this.items);
            }
        }
        // Returned without taking the lock, so later changes to items show through.
        return this.items;
    }
}
