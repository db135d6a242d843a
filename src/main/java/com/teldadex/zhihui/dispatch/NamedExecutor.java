/*
 * Executor-backed dispatcher whose pool threads are named TW# followed by the given name.
 */
package com.teldadex.zhihui.dispatch;

public class NamedExecutor extends ExecutorDispatcher {
    public NamedExecutor(String name, ThreadExecutor.PoolConfig poolConfig) {
        super(new ThreadExecutor("TW#" + name, poolConfig));
    }
}
