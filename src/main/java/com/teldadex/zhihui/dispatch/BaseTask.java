/*
 * Base for a unit of background work. A subclass implements doInBackground, and performTask runs
 * it with the stored parameters, counts the run and routes the outcome to callbacks. A normal
 * return goes through finish to onSuccess and then onComplete. A throw calls only onError and
 * marks the task failed. TaskDispatcher.process sets info, state and handler before scheduling, so
 * they are null until then. Foreground results are posted to the handler's thread; all other
 * results are delivered on the thread that ran the task.
 */
package com.teldadex.zhihui.dispatch;

import android.os.Handler;

public abstract class BaseTask {
    static class TaskInfo {
        boolean foreground;
        String name;
        Object[] params;

        TaskInfo(boolean foreground, String name, Object[] params) {
            this.foreground = foreground;
            this.name = name;
            this.params = params;
        }

        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder();
            // Wraps the flag and the name in the two characters of "<>". For example, a foreground
            // task named load prints as B<T> K<load>.
            sb.append("B").append("<>".charAt(0)).append(foreground ? "T" : "F").append("<>".charAt(1));
            sb.append(" ").append("K").append("<>".charAt(0)).append(name).append("<>".charAt(1));
            return sb.toString();
        }
    }

    static class TaskState {
        boolean cancelled;
        boolean running;
        boolean failed;
        int runCount;

        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder();
            // Shows only the run count and the running flag, for example C<1> P<F>. The cancelled
            // and failed flags are not printed.
            sb.append("C").append("<>".charAt(0)).append(runCount).append("<>".charAt(1));
            sb.append(" ").append("P").append("<>".charAt(0)).append(running ? "T" : "F").append("<>".charAt(1));
            return sb.toString();
        }
    }

    //任务信息
    TaskInfo info;
    //任务运行状态
    TaskState state;
    //用于投递任务结果
    Handler handler;

    /**
     * 实际上的工作
     */
    protected abstract Object[] doInBackground(Object[] params);

    //任务是否调用了cancel方法
    protected boolean isCancelled() {
        return this.state.cancelled;
    }

    //请求取消该任务
    public void cancel() {
        this.state.cancelled = true;
    }

    protected String getName() {
        return this.info.name;
    }

    boolean performTask() {
        Object[] result = null;//创建该任务执行后返回的参数
        state.runCount++;
        // Clearing running before the work means the check below finishes the task unless
        // doInBackground sets the flag back to true.
        state.running = false;//重置运行标记
        try {
            result = doInBackground(info.params);//在任务组中执行任务队列的任务
        } catch (Throwable t) {
            // After a throw, finish is skipped, so onSuccess and onComplete are not called for a
            // failed task.
            onError(t);
            state.failed = true;
        }
        // Returns true when the task failed or ran to its end. Only a task still flagged as
        // running returns false without delivering a result, and TaskScheduler passes this value
        // on as forced.
        if (state.failed || !state.running) {
            if (!state.failed) {
                finish(result);
            }
            return true;
        }
        return false;
    }

    protected final void finish(final Object[] vals) {
        dispatchResult(true, vals);
    }

    protected void onSuccess(Object[] vals) {}

    protected void onError(Throwable t) {}

    protected void onIntermediate(Object[] vals) {}

    protected void onComplete(Object[] vals) {}

    private final void dispatchResult(final boolean status, final Object[] vals) {
        if (info.foreground && handler != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    deliver(status, vals);
                }
            });
        } else {
            deliver(status, vals);
        }
    }

    private final void deliver(boolean status, Object[] vals) {
        if (status) {
            onSuccess(vals);
            onComplete(vals);
        } else {
            onIntermediate(vals);
        }
    }

    protected int getRunCount() {
        return this.state.runCount;
    }

    @Override
    public String toString() {
        return describe(true);
    }

    /**
     * With false, only the task info is printed; toString passes true so the state is added.
     */
    public final String describe(boolean status) {
        StringBuilder sb = new StringBuilder();
        sb.append(this.info);
        if (status) {
            sb.append(" ").append(this.state);
        }
        return sb.toString();
    }
}
