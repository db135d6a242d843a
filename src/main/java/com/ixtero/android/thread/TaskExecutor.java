package com.ixtero.android.thread;

import android.os.Build;

import java.util.Comparator;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Runs PriorityTasks on a pool ordered by priority. Submissions while no pool is running are
 * dropped.
 */
public final class TaskExecutor implements Executor {
    public static PoolConfig ioPool = new PoolConfig(3, 5, true);
    public static PoolConfig singlePool = new PoolConfig(1, 1, false);
    private ExecutorService executor;
    private final PoolConfig config;
    private final String name;

    static class DirectExecutor implements Executor {
        DirectExecutor() {
        }

        public final void execute(Runnable runnable) {
            runnable.run();
        }
    }

    public static class PoolConfig {
        public boolean allowCoreTimeout;
        public int corePoolSize;
        public int keepAliveMillis;
        public int maxPoolSize;

        public PoolConfig(int corePoolSize, int maxPoolSize, boolean allowCoreTimeout) {
            this.corePoolSize = corePoolSize;
            this.maxPoolSize = maxPoolSize;
            this.keepAliveMillis = 30000;
            this.allowCoreTimeout = allowCoreTimeout;
        }
    }

    private static class PriorityTask implements Runnable {
        private static int sequenceCounter = 0;
        /**
         * Field initializers run before the constructor body, so the first task gets order 0, the
         * next 1, and so on.
         */
        private int order = nextOrder();
        private int priority;
        private Runnable task;

        private static synchronized int nextOrder() {
            return sequenceCounter++;
        }

        public PriorityTask(Runnable runnable, int priority) {
            this.task = runnable;
            this.priority = priority;
        }

        // Higher priority first; equal priorities keep submission order.
        public static final int compareTasks(PriorityTask first, PriorityTask second) {
            int firstPriority = first.priority;
            int secondPriority = second.priority;
            // Example: priorities 5 and 0 give 0 - 5 = -5, so the priority-5 task runs first.
            // Equal priorities with orders 3 and 7 give -4, so the older task runs first.
            return firstPriority != secondPriority ? secondPriority - firstPriority : first.order - second.order;
        }

        public final void run() {
            if (this.task != null) {
                this.task.run();
            }
        }
    }

    static class NamedThreadFactory implements ThreadFactory {
        private final AtomicInteger threadNumber = new AtomicInteger(1);
        private final ThreadGroup group;
        private final String namePrefix;

        NamedThreadFactory(String name) {
            SecurityManager securityManager = System.getSecurityManager();
            group = securityManager != null ? securityManager.getThreadGroup() : Thread.currentThread().getThreadGroup();
            namePrefix = name + "#";
        }

        @Override
        public final Thread newThread(Runnable runnable) {
            // Threads are named name#1, name#2, and so on. New threads inherit the daemon flag and
            // priority of the creating thread, so both are reset here to non-daemon and normal
            // priority (5).
            Thread thread = new Thread(group, runnable, namePrefix + threadNumber.getAndIncrement(), 0L);
            if (thread.isDaemon()) {
                thread.setDaemon(false);
            }
            if (thread.getPriority() != Thread.NORM_PRIORITY) {
                thread.setPriority(Thread.NORM_PRIORITY);
            }
            return thread;
        }
    }

    public TaskExecutor(String name, PoolConfig config, boolean start) {
        this.name = name;
        this.config = config;
        if (start) {
            startExecutor();
        }
    }

    /**
     * Does nothing while a live pool exists. A new pool is built only when none exists or the
     * previous one was shut down.
     */
    public final void startExecutor() {
        synchronized (this) {
            if (this.executor == null || this.executor.isShutdown()) {
                // The comparator casts every queued Runnable to PriorityTask, so only PriorityTask
                // instances may reach this pool. DiscardPolicy drops rejected tasks without
                // throwing.
                ThreadPoolExecutor executor = new ThreadPoolExecutor(this.config.corePoolSize, this.config.maxPoolSize, (long) this.config.keepAliveMillis, TimeUnit.MILLISECONDS, new PriorityBlockingQueue(11, this.queueComparator), new NamedThreadFactory(this.name), new ThreadPoolExecutor.DiscardPolicy());
                // allowCoreThreadTimeOut exists only from API 9. With it on, idle core threads
                // also end after keepAliveMillis (30 s by default).
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
                    executor.allowCoreThreadTimeOut(this.config.allowCoreTimeout);
                }
                this.executor = executor;
            }
        }
    }

    public final void execute(Runnable runnable) {
        executeTask(new PriorityTask(runnable, 0));
    }

    /**
     * The pool is detached under the lock and shut down outside it. Already queued tasks still
     * run; new ones are dropped until startExecutor runs again.
     */
    public final void shutdown() {
        ExecutorService detached;
        synchronized (this) {
            if (this.executor != null) {
                detached = this.executor;
                this.executor = null;
            } else {
                detached = null;
            }
        }
        if (detached != null && !detached.isShutdown()) {
            detached.shutdown();
        }
    }

    public final void executeWithPriority(Runnable runnable, int priority) {
        executeTask(new PriorityTask(runnable, priority));
    }

    /**
     * Ignores the task without notice if the pool is absent or shut down.
     */
    private void executeTask(Runnable runnable) {
        synchronized (this) {
            if (!(this.executor == null || this.executor.isShutdown())) {
                this.executor.execute(runnable);
            }
        }
    }

    Comparator<Runnable> queueComparator = new PriorityComparator();

    static class PriorityComparator implements Comparator<Runnable> {
        PriorityComparator() {
        }

        @Override
        public final int compare(Runnable first, Runnable second) {
            return PriorityTask.compareTasks((PriorityTask) first, (PriorityTask) second);
        }
    }

    static {
        new DirectExecutor();
        new PoolConfig(3, 5, true);
    }
}
