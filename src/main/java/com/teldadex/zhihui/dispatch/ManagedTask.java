/*
 * Task that mirrors its lifecycle onto child tasks. attachTo adds this task to another task's
 * child list. Each onIntermediate, onComplete or cancel on a parent is then repeated on every
 * child, recursively. Its own onStart and onEnd run only while it is not cancelled. The hooks from
 * the parent class and the forwarding to children still run after a cancel. describeTask builds a
 * label from the class name, a shared sequence id and optional extra info.
 */
package com.teldadex.zhihui.dispatch;

import android.text.TextUtils;

import com.teldadex.sdk.uikit.util.text.log.DebugLog;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class ManagedTask extends HookedTask {

    private static final String logTag = "ManagedTask";
    private static AtomicInteger idCounter = new AtomicInteger();

    private ArrayList<ManagedTask> children = new ArrayList<ManagedTask>();

    private final void addChild(ManagedTask t) {
        // Logs the description of the parent, not of the child being added.
        log("link " + this.describe(true));
        synchronized (children) {
            children.add(t);
        }
    }

    final void attachTo(ManagedTask t) {
        t.addChild(this);
    }

    final void onAttached(Dispatcher disp) {}

    @Override
    protected final void onIntermediate(Object[] vals) {
        if (!isCancelled()) {
            onStart(vals);
        }

        runBeforeHooks(vals);

        // Children are notified while the list lock is held, so an addChild from another thread
        // waits until the loop ends.
        synchronized (children) {
            for (ManagedTask t : children) {
                t.onIntermediate(vals);
            }
        }
    }

    @Override
    protected final void onComplete(Object[] vals) {
        if (!isCancelled()) {
            onEnd(vals);
        }

        runAfterHooks(vals);

        synchronized (children) {
            for (ManagedTask t : children) {
                t.onComplete(vals);
            }
        }
    }

    protected void onStart(Object[] vals) {}

    protected void onEnd(Object[] vals) {}

    protected String nextId() {
        // The counter starts at 0 and is shared by all subclasses, so successive calls anywhere
        // return 0, 1, 2 and so on.
        return Integer.toString(idCounter.getAndIncrement());
    }

    protected String getTaskName() {
        String className = this.getClass().getSimpleName();
        return className;
    }

    protected String getExtraInfo(Object... args) {
        return null;
    }

    static final String describeTask(ManagedTask t, Object... args) {
        String className = t.getTaskName();
        String id = t.nextId();
        String extraInfo = t.getExtraInfo(args);
        StringBuilder sb = new StringBuilder();
        // Each part is wrapped in the two characters of "()". A class LoadTask with id 3 and no
        // extra info gives T(LoadTask)I(3).
        sb.append("T").append("()".charAt(0)).append(className).append("()".charAt(1));
        sb.append("I").append("()".charAt(0)).append(id).append("()".charAt(1));
        if (!TextUtils.isEmpty(extraInfo)) {
            sb.append("E").append("()".charAt(0)).append(extraInfo).append("()".charAt(1));
        }
        return sb.toString();
    }

    @Override
    public void cancel() {
        super.cancel();

        synchronized (children) {
            for (ManagedTask t : children) {
                t.cancel();
            }
        }
    }

    private final static void log(String msg) {
        DebugLog.log(logTag, msg);
    }
}
