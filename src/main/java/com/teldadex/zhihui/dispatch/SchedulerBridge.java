/*
 * Dispatcher built on a TaskDispatcher that wraps the given scheduler.
 */
package com.teldadex.zhihui.dispatch;

public class SchedulerBridge extends Dispatcher {
    public SchedulerBridge(TaskScheduler sched) {
        super(new TaskDispatcher(sched));
    }
}
