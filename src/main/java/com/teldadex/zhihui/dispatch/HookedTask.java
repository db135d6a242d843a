/*
 * Lets subclasses pass this task and its values to one ListenerBroadcaster, through onStart before
 * and onEnd after.
 */
package com.teldadex.zhihui.dispatch;

public abstract class HookedTask extends BaseTask {

    private ListenerBroadcaster hooks = new ListenerBroadcaster();

    protected final void runBeforeHooks(Object[] args) {
        hooks.onStart(this, args);
    }

    protected final void runAfterHooks(Object[] args) {
        hooks.onEnd(this, args);
    }
}
