/*
 * Forwards each start and end event to every listener in a snapshot() of the registered list, in
 * snapshot order.
 */
package com.teldadex.zhihui.dispatch;

public class ListenerBroadcaster extends SnapshotList<Listener> implements Listener {

    @Override
    public void onStart(BaseTask task, Object[] params) {
        for (Listener listener : snapshot()) {
            listener.onStart(task, params);
        }
    }

    @Override
    public void onEnd(BaseTask task, Object[] params) {
        for (Listener listener : snapshot()) {
            listener.onEnd(task, params);
        }
    }
}
