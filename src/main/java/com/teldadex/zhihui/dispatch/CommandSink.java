/*
 * Takes keyed tasks and returns the task in effect; clear empties it.
 */
package com.teldadex.zhihui.dispatch;

public interface CommandSink {

    BaseTask process(boolean isSave, String key, BaseTask task, Object... params);

    void clear();
}
