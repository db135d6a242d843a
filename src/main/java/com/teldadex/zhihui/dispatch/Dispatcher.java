/*
 * Sends tasks through a CommandSink. describe attaches the task, derives its id and passes it to
 * the sink, then links it to the task the sink returns if that is a different one. Each instance
 * registers itself on creation.
 */
package com.teldadex.zhihui.dispatch;

public class Dispatcher {

    private CommandSink sink;
    private boolean disabled = false;

    public Dispatcher(CommandSink sink) {
        this.sink = sink;
        InstanceRegistry.register(this);
    }

    public String describe(ManagedTask task, Object... params) {
        // isSave defaults to true.
        return describe(true, task, params);
    }

    public String describe(boolean isSave, ManagedTask task, Object... params) {
        if (disabled)
            return null;

        task.onAttached(this);
        String id = ManagedTask.describeTask(task, params);
        ManagedTask curTask = (ManagedTask) sink.process(isSave, id, task, params);
        // 返回的不是当前任务时，将当前任务关联到返回的任务
        if (curTask != task) {
            task.attachTo(curTask);
        }

        return id;
    }

    public void reset() {
        sink.clear();
    }
}
