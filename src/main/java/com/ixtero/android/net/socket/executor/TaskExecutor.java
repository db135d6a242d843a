package com.ixtero.android.net.socket.executor;

import com.ixtero.android.log.LogWrapper;
import com.ixtero.android.net.socket.core.SocketSession;

import java.io.IOException;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.util.Iterator;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Executor;

/**
 * Event loop of the socket layer: one thread waits on the selector, hands ready keys to the
 * session attached to them, then runs the queued tasks. All channel work happens on this thread.
 */
public final class TaskExecutor implements Executor {
    private final Selector selector;
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();
    private final Thread thread;

    public TaskExecutor(String name) {
        try {
            this.selector = Selector.open();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        this.thread = new Thread(new Runnable() {
            @Override
            public void run() {
                loop();
            }
        }, name);
        this.thread.setDaemon(true);
        this.thread.start();
    }

    public final Selector getSelector() {
        return this.selector;
    }

    @Override
    public final void execute(Runnable task) {
        this.tasks.add(task);
        // A select in progress returns at once, and a select still to come does not block.
        if (Thread.currentThread() != this.thread) {
            this.selector.wakeup();
        }
    }

    private void loop() {
        while (true) {
            try {
                this.selector.select();
                Iterator<SelectionKey> it = this.selector.selectedKeys().iterator();
                while (it.hasNext()) {
                    SelectionKey key = it.next();
                    it.remove();
                    ((SocketSession) key.attachment()).process(key);
                }
            } catch (Throwable t) {
                LogWrapper.err("socket", "event loop error", t);
            }
            Runnable task;
            while ((task = this.tasks.poll()) != null) {
                try {
                    task.run();
                } catch (Throwable t) {
                    LogWrapper.err("socket", "event loop task error", t);
                }
            }
        }
    }
}
