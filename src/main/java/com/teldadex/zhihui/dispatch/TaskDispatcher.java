/*
 * Registers tasks by name and hands new ones to a scheduler. process fills in a task's info, state
 * and result handler, then schedules the task only when no task with that name is already
 * registered. When a run reports true, the scheduler's listener removes the task, which frees its
 * name for reuse. clear cancels every registered task and also removes each one that has run at
 * least once.
 */
package com.teldadex.zhihui.dispatch;

import android.os.Handler;
import android.os.Looper;

import java.util.Collection;

public class TaskDispatcher implements CommandSink {
    //主线程Handler
    private final static Handler mainHandler = new Handler(Looper.getMainLooper());
    //任务存放的集合
    private final ItemStore registry = new TaskRegistry();
    //任务调度器
    private final TaskScheduler scheduler;
    private final Handler handler;
    //监听
    private final TaskScheduler.Listener listener = new TaskScheduler.Listener() {
        @Override
        public void onTaskDone(BaseTask task, boolean forced) {
            // Only forced completions unregister the task. A task whose run returned false stays
            // registered and keeps blocking new tasks with its name.
            if (forced) {
                unregister(task);
            }
        }
    };

    public TaskDispatcher(TaskScheduler scheduler) {
        this(scheduler, mainHandler);
    }

    public TaskDispatcher(TaskScheduler scheduler, Handler handler) {
        scheduler.setListener(listener);
        this.scheduler = scheduler;
        this.handler = handler;
    }

    public void unregister(BaseTask t) {
        registry.remove(t);
    }

    @Override
    public BaseTask process(boolean fg, String groupName, BaseTask t, Object... args) {
        t.info = new BaseTask.TaskInfo(fg, groupName, args);//赋值
        t.state = new BaseTask.TaskState();
        t.handler = handler;
        // a task with the same name that is already registered is returned instead of being scheduled again
        BaseTask regTask = registry.addOrGet(t);//将该任务放在任务分组中，判断该任务的号码是否存在
        if (t == regTask) {//两者相等，说明任务没有存在过
            scheduler.schedule(t);//任务未执行过，将任务放入调度器管理
        }
        return regTask;
    }

    @Override
    public void clear() {
        Collection<BaseTask> items = registry.getItems();
        for (BaseTask itm : items) {
            if (itm.getRunCount() > 0) {
                registry.remove(itm);
            }
            itm.cancel();
        }
    }
}
