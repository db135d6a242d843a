/*
 * Filters, batches and broadcasts incoming external messages. A bounded FIFO of recent UUIDs lets
 * callers drop repeats through hasUuid. enqueueMessages hands messages to a named handler thread,
 * where they collect in a pending list. They are flushed at once if 300 ms have passed since the
 * last flush; otherwise a single delayed flush is scheduled. A flush posts everything pending as
 * one observeReceiveMessage event.
 */
package com.ixtero.android.externalmsg;

import android.os.Handler;

import com.ixtero.android.message.IMMessageImpl;
import com.ixtero.android.observer.EventDispatcher;
import com.ixtero.android.sdk.externalmsg.ExternalServiceObserver;
import com.ixtero.android.sdk.msg.model.IMMessage;
import com.ixtero.android.thread.HandlerManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 接收消息 消息去重 消息缓存 消息通知
 */
public class ExternalMessageDispatcher {
    /**
     * Created eagerly when the class loads, so getInstance never returns null.
     */
    private static ExternalMessageDispatcher instance = new ExternalMessageDispatcher();

    public static ExternalMessageDispatcher getInstance() {
        return instance;
    }


    /**
     * Holds at most 500 UUIDs, oldest first; contains scans the whole queue.
     */
    private Queue<String> recentUuids = new ConcurrentLinkedQueue<>();
    private List<IMMessage> pendingMessages = new CopyOnWriteArrayList<>();

    private Handler handler;
    /**
     * Starting at 0 means the first enqueue always flushes immediately, because now minus 0 is
     * well over 300.
     */
    private long lastFlushTime = 0;
    private boolean flushScheduled = false;

    /**
     * Looks up the handler named "ExternalMessage" on first use and reuses it afterwards.
     */
    private Handler getHandler() {
        if (handler == null) {
            handler = HandlerManager.getInstance().getHandler("ExternalMessage");
        }
        return handler;
    }


    public final void recordMessageUuids(List<IMMessage> messages) {
        if (messages == null || messages.isEmpty()) {
            return;
        }

        // Null entries are skipped. Any other entry must be an IMMessageImpl, or the cast throws.
        // When 500 UUIDs are already held, the oldest is dropped before the new one is added, and
        // a repeated UUID is stored again.
        for (IMMessage message : messages) {
            if (message == null) continue;

            IMMessageImpl impl = (IMMessageImpl) message;
            // 控制队列大小，最多保留 500 条
            if (recentUuids.size() >= 500) {
                recentUuids.poll(); // 移除最旧的数据
            }
            // 记录消息 UUID
            recentUuids.add(message.getUuid());
        }
    }


    public final void enqueueMessages(final List<IMMessage> messages) {
        if (messages == null || messages.isEmpty()) {
            return;
        }
        // Example: after a flush at t=1000, an enqueue at 1100 is only 100 ms later, so a flush is
        // scheduled for about 1400. An enqueue at 1200 just adds to the list, since a flush is
        // already scheduled, and both batches go out together at 1400.
        getHandler().post(new Runnable() {
            @Override
            public final void run() {
                // 将收到的消息加入待批量队列
                pendingMessages.addAll(messages);
                // 如果时间间隔已经超过阈值，立即刷新
                if (System.currentTimeMillis() - lastFlushTime >= 300) {
                    flushPending();
                } else if (!flushScheduled) {
                    // 如果刷新未安排，设置一个延迟任务
                    getHandler().postDelayed(flushRunnable, 300); // 延迟 300 毫秒
                    flushScheduled = true;
                }
            }
        });
    }


    /**
     * Clears the scheduled flag after flushing, so the next enqueue inside the 300 ms window can
     * schedule a new delayed flush.
     */
    private Runnable flushRunnable = new Runnable() {
        @Override
        public final void run() {
            // 每次执行完任务后，移除 Runnable，避免重复添加
            getHandler().removeCallbacks(flushRunnable);
            flushPending();
            // 执行刷新后重置 flushScheduled 标志
            flushScheduled = false;
        }
    };

    /**
     * Only the last 500 recorded UUIDs are remembered, so an older repeat is not caught.
     */
    public final boolean hasUuid(String uuid) {
        return recentUuids.contains(uuid);
    }

    /**
     * Copies the pending list, then clears it and posts the copy under
     * "ExternalServiceObserver/observeReceiveMessage". lastFlushTime moves only when something was
     * actually sent.
     */
    void flushPending() {
        List<IMMessage> toNotify = new ArrayList();
        toNotify.addAll(pendingMessages);
        pendingMessages.clear();
        if (!toNotify.isEmpty()) {
            EventDispatcher.postEvent(ExternalServiceObserver.class.getSimpleName() + "/observeReceiveMessage", toNotify);
            lastFlushTime = System.currentTimeMillis();
        }
    }

}
