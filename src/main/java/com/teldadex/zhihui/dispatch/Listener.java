/*
 * Receives start and end events along with each task's parameters.
 */
package com.teldadex.zhihui.dispatch;

/**
 * 任务回调
 */
public interface Listener {
    void onStart(BaseTask task, Object[] params);

    void onEnd(BaseTask task, Object[] params);
}
