/*
 * Runs each task on an executor chosen for it and reports completion to a single listener.
 * schedule wraps the task in a runnable that calls performTask and then passes the result to
 * onTaskDone as forced. Subclasses supply executors through getExecutor.
 */
package com.teldadex.zhihui.dispatch;

import java.util.concurrent.Executor;

public abstract class TaskScheduler {

    /**
     * 异步任务完成监听者
     */
    public interface Listener {
        /**
         * 任务执行完成后回调
         * @param t 完成的任务
         * @param forced 任务是否已执行完毕并投递了结果
         */
        void onTaskDone(BaseTask t, boolean forced);
    }

    private Listener listener;

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * 安排一个异步工作的任务
     */
    public void schedule(BaseTask t) {
        final BaseTask task = t;
        Executor executor = selectExecutor(t);
        executor.execute(wrapTask(task));
    }

    /**
     * 根据一个任务获取一个空间该任务的线程池
     */
    protected abstract Executor getExecutor(BaseTask t);

    private final Executor selectExecutor(BaseTask t) {
        // Background tasks, and foreground tasks for which getExecutor returns null, run directly
        // on the thread that called schedule.
        if (!t.info.foreground) {//如果不是前台进程
            return ThreadExecutor.directExecutor;//返回当前线程
        }
        Executor exec = getExecutor(t);
        if (exec == null) {
            exec = ThreadExecutor.directExecutor;
        }
        return exec;
    }

    // run the task, then notify the listener
    private final Runnable wrapTask(final BaseTask t) {
        return new Runnable() {
            @Override
            public void run() {
                boolean forced = t.performTask();

                // The listener is read only when the run finishes, so a listener set after
                // scheduling still receives the callback.
                if (listener != null) {
                    listener.onTaskDone(t, forced);
                }
            }
        };
    }
}
