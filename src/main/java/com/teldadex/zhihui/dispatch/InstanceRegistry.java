/*
 * Keeps weak references to every Dispatcher created, pruning cleared references on each
 * registration while holding the list's lock.
 */
package com.teldadex.zhihui.dispatch;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class InstanceRegistry {
    private static List<WeakReference<Dispatcher>> instances = new ArrayList<>();

    public static void register(Dispatcher dispatcher) {
        synchronized (instances) {
            // Walking backwards keeps the remaining indexes valid while removing.
            for (int i = instances.size() - 1; i >= 0; i--) {
                if (instances.get(i).get() == null) {
                    instances.remove(i);
                }
            }
            instances.add(new WeakReference<>(dispatcher));
        }
    }
}
