/*
 * Executor backed by a lazily created thread pool whose queue orders work by priority, then by
 * submission order. execute gives every runnable priority 0, so tasks run first in, first out.
 * enqueue silently drops work when the pool is absent or shut down, and ensurePool creates or
 * recreates the pool. directExecutor instead runs work on the calling thread.
 */
package com.teldadex.zhihui.dispatch;

import android.annotation.TargetApi;
import android.os.Build;

import java.util.Comparator;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class ThreadExecutor implements Executor {
    public static class PoolConfig {
        public int maxPoolSize;     // num of native threads
        public int keepAliveMillis; // delay-before kill this thread if idle
        public int corePoolSize;
        public boolean allowCoreTimeout;
        public PoolConfig(int core, int max, int keepaliveMillis, boolean allowCoreTimeout) {
            this.corePoolSize = core;
            this.maxPoolSize = max;
            this.keepAliveMillis = keepaliveMillis;
            this.allowCoreTimeout = allowCoreTimeout;
        }
    }

    /**
     * executor that runs the task on the calling thread
     */
    public static final Executor directExecutor =  new Executor() {
        @Override
        public void execute(Runnable r) {
            r.run();
        }
    };

    /**
     * Sets 3 core threads and a maximum of 5, with idle threads, core threads included, stopped
     * after 30000 ms (30 s).
     */
    public static PoolConfig defaultConfig = new PoolConfig(3, 5, 30000, true);

    private final String name;
    private ExecutorService pool;
    private final PoolConfig config;

    public ThreadExecutor(String name, PoolConfig config) {
        this(name, config, true);
    }

    public ThreadExecutor(String tag, PoolConfig config, boolean start) {
        this.name = tag;
        this.config = config;
        if (start) {
            ensurePool();
        }
    }

    @Override
    public void execute(Runnable r) {
        enqueue(new PriorityTask(r, 0));
    }

    public void ensurePool() {
        synchronized (this) {
            // Recreates the pool after a shutdown as well as on first use. It holds the same lock
            // as enqueue, so no work is handed to a pool while it is being replaced.
            if (pool == null || pool.isShutdown()) {
                pool = createPool(this.config);
            }
        }
    }

    Comparator<Runnable> priorityComparator = new Comparator<Runnable>() {
        @Override
        public int compare(Runnable r1, Runnable r2) {
            // The casts hold because execute wraps every runnable in PriorityTask before it is
            // queued. Any other Runnable reaching the queue would throw ClassCastException.
            return PriorityTask.comparePriority((PriorityTask)r1, (PriorityTask) r2);
        }
    };

    private ExecutorService createPool(PoolConfig cfg) {
        // 11 is only the starting capacity. PriorityBlockingQueue grows without bound, so
        // ThreadPoolExecutor never finds it full and does not start threads beyond corePoolSize;
        // extra work waits in the queue.
        int qSize = 11;
        ThreadPoolExecutor et = new ThreadPoolExecutor(
                cfg.corePoolSize,
                cfg.maxPoolSize,
                cfg.keepAliveMillis,
                TimeUnit.MILLISECONDS,
                new PriorityBlockingQueue(qSize, priorityComparator),
                new NamedThreadFactory(name),
                new ThreadPoolExecutor.DiscardPolicy());

        applyCoreTimeout(et, cfg.allowCoreTimeout);
        return et;
    }

    private void enqueue(Runnable r) {
        synchronized (this) {
            // Work submitted while pool is null, as after constructing with start false and before
            // ensurePool, is dropped without error.
            if (this.pool != null && !this.pool.isShutdown()) {
                pool.execute(r);
            }
        }
    }

    private static final void applyCoreTimeout(ThreadPoolExecutor e, boolean allow) {
        // Below API 9, ThreadPoolExecutor lacks allowCoreThreadTimeOut, so the call is skipped
        // there and idle core threads stay alive.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            setAllowCoreTimeout(e, allow);
        }
    }

    /**
     * Creates a preconfigured threadfactory
     */
    static class NamedThreadFactory implements ThreadFactory {
        private final ThreadGroup group;
        private final AtomicInteger threadCount = new AtomicInteger(1);
        private final String prefix;

        NamedThreadFactory(String name) {
            SecurityManager s = System.getSecurityManager();
            group = (s != null)? s.getThreadGroup() :
                    Thread.currentThread().getThreadGroup();
            prefix = name + "#";
        }

        @Override
        public Thread newThread(Runnable r) {
            // Stack size 0 lets the VM choose the stack size. Names run prefix#1, prefix#2 and so
            // on, so a NamedExecutor called net first makes TW#net#1.
            Thread t = new Thread(group, r,
                    prefix + threadCount.getAndIncrement(),
                    0);

            if (t.isDaemon()) {
                t.setDaemon(false);
            }

            if (t.getPriority() != Thread.NORM_PRIORITY) {
                t.setPriority(Thread.NORM_PRIORITY);
            }
            return t;
        }
    }

    private static class PriorityTask implements Runnable {
        private static final AtomicInteger sequence = new AtomicInteger(0);
        private int priority;
        private Runnable task;
        private int order;

        public PriorityTask(Runnable r, int p) {
            this.order = sequence.getAndIncrement();
            this.task = r;
            this.priority = p;
        }

        public static final int comparePriority(PriorityTask p1, PriorityTask p2) {
            int priority1 = p1.priority, priority2 = p2.priority;
            // Higher priority sorts first, and ties go to the lower sequence number. For example,
            // priorities 5 and 0 give -5, so the 5 runs first; equal priorities with orders 7 and
            // 9 give -2, so 7 runs first.
            return (priority1 != priority2 ? (priority2 - priority1) /*high to low*/ : (p1.order - p2.order) /*fifo*/) ;
        }

        @Override
        public void run() {
            Runnable t = this.task;
            if (t != null) {
                t.run();
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    private static final void setAllowCoreTimeout(ThreadPoolExecutor e, boolean allow) {
        e.allowCoreThreadTimeOut(allow);
    }
}
