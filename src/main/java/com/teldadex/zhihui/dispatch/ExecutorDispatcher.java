/*
 * Extends TaskScheduler so that getExecutor returns the one Executor given to the constructor,
 * whatever task is passed in.
 */
package com.teldadex.zhihui.dispatch;

import java.util.concurrent.Executor;

public class ExecutorDispatcher extends TaskScheduler {

    private Executor executor;

    public ExecutorDispatcher(Executor executor) {
        this.executor = executor;
    }

    @Override
    protected Executor getExecutor(BaseTask task) {
        return executor;
    }

}
