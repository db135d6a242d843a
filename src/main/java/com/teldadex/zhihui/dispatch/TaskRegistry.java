/*
 * Task store keyed by name that holds at most one task per name. Every access locks the map.
 */
package com.teldadex.zhihui.dispatch;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

public class TaskRegistry implements ItemStore {
    public HashMap<String, BaseTask> tasks = new HashMap<>();

    @Override
    public BaseTask addOrGet(BaseTask t) {
        String name = t.getName();//获取任务的名字
        synchronized (tasks) {
            BaseTask existing = tasks.get(name);//首先判断任务是否已经存在
            if (existing == null) {
                tasks.put(name, t);//如果不存在，将其放入任务映射当中
            } else {
                // The caller gets the earlier task back, so comparing it by identity with the
                // argument shows whether the argument was newly added.
                t = existing;//如果存在，将该任务赋值给传入的参数
            }
            return t;//将参数返回
        }
    }

    @Override
    public BaseTask remove(BaseTask t) {
        //获取任务的名字
        String name = t.getName();
        //将该任务从映射中移出
        synchronized (tasks) {
            return tasks.remove(name);
        }
    }

    @Override
    public Collection<BaseTask> getItems() {
        synchronized (tasks) {
            // Returns a copy, so callers can remove tasks while iterating over it, as
            // TaskDispatcher.clear does.
            ArrayList<BaseTask> items = new ArrayList<>(tasks.values());
            return items;
        }
    }
}
