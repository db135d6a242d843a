/*
 * Keeps at most one registered HTTP download task per key on an I/O executor, and passes its
 * events to every request queued for that key. addRequest queues a request and submits a
 * DownloadRunnable. On the pool thread, doDownload rechecks both maps under the shared lock,
 * registers a DownloadTask, runs the downloader and clears the key afterwards. A
 * DispatchingListener looks up the key's current callbacks on each event. Removing the last
 * request, or calling cancelAll, drops the key and cancels its downloader, and threads waiting on
 * a task object are woken when it ends.
 */
package com.ixtero.android.net.http.download;

import com.ixtero.android.log.LogWrapper;
import com.ixtero.android.thread.TaskExecutor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Download management class
 */
public class DownloadManager {

    /**
     * Pool-thread entry point that catches every Throwable from doDownload and only logs it, so a
     * failing download never reaches the executor.
     */
    private class DownloadRunnable implements Runnable {
        private DownloadListener listener;
        private String url;
        private String key;
        private long size;

        public DownloadRunnable(String key, String url, long size,
                                DownloadListener listener) {
            this.key = key;
            this.url = url;
            this.size = size;
            this.listener = listener;
        }

        @Override
        public final void run() {
            try {
                doDownload(key, url, size, listener);
            } catch (Throwable throwable) {
                LogWrapper.info("RES", "Download exception: " + throwable);
            }
        }
    }

    /**
     * Passes the events of a key's download on to the callbacks of all requests for the key.
     */
    private class DispatchingListener implements DownloadListener {
        private final String key;
        private final String url;

        DispatchingListener(String key, String url) {
            this.key = key;
            this.url = url;
        }

        /**
         * The snapshot is taken under the lock so that callbacks run later without holding it.
         * Requests with no callback are skipped, and once the key's requests are gone the list is
         * empty and the event is dropped.
         */
        private List<DownloadCallback> callbacks() {
            List<DownloadCallback> callbacks = new ArrayList<DownloadCallback>();
            synchronized (lock) {
                List<DownloadRequest> requests = pendingRequests.get(key);
                if (requests != null) {
                    for (DownloadRequest request : requests) {
                        if (request.getCallback() != null) {
                            callbacks.add(request.getCallback());
                        }
                    }
                }
            }
            return callbacks;
        }

        @Override
        public void onStart(String key) {
            for (DownloadCallback callback : callbacks()) {
                callback.onStart();
            }
        }

        @Override
        public void onFailed(String key, String reason) {
            LogWrapper.info("RES", "Download failed: " + url + " " + reason);
            for (DownloadCallback callback : callbacks()) {
                callback.onError(reason);
            }
        }

        @Override
        public void onProgress(String key, long bytes) {
            for (DownloadCallback callback : callbacks()) {
                callback.onTransferProgress(bytes);
            }
        }

        @Override
        public void onResume(String key, long bytes) {
            // The resumed byte count is handed to each callback as its offset.
            for (DownloadCallback callback : callbacks()) {
                callback.setOffset(bytes);
            }
        }

        @Override
        public void onFinished(String key) {
            for (DownloadCallback callback : callbacks()) {
                callback.onCompleted();
            }
        }
    }

    private static volatile DownloadManager instance;
    private TaskExecutor executor;
    private Map<String, DownloadTask> runningTasks;
    private Map<String, List<DownloadRequest>> pendingRequests;
    /**
     * Guards runningTasks and pendingRequests. cancelTask touches both maps without taking this
     * lock, so it must only be called while the lock is held.
     */
    private Object lock = new Object();

    private DownloadManager() {
        pendingRequests=new HashMap<String, List<DownloadRequest>>();
        runningTasks = new HashMap<String, DownloadTask>();
        executor = new TaskExecutor("HttpDownloadManager", TaskExecutor.ioPool, true);
    }

    public static DownloadManager getInstance() {
        if (instance == null) {
            synchronized (DownloadManager.class) {
                if (instance == null) {
                    instance = new DownloadManager();
                }
            }
        }
        return instance;
    }

    /**
     * Drops all requests for the key and cancels its running task, if any
     */
    private void cancelTask(String key) {
        // Both callers, removeRequest and cancelAll, already hold the lock. Removing the running
        // entry here makes doDownload's finally block see a different task and leave the maps
        // alone, and notifyTask wakes anyone waiting on the cancelled task.
        pendingRequests.remove(key);
        DownloadTask task = runningTasks.get(key);
        if(task!=null) {
            task.downloader.cancel();
            runningTasks.remove(key);
            notifyTask(task);
        }
    }

    public final void removeRequest(DownloadRequest request) {
        synchronized (lock) {
            String key = request.getKey();
            List<DownloadRequest> requests = pendingRequests.get(key);

            if (requests != null) {
                // Only a request whose key is still tracked is cancelled; an unknown or finished
                // key is a no-op. Removing the last request also cancels the download, so while
                // other requests for the key remain, the download keeps running.
                request.cancel();
                requests.remove(request);

                if (requests.size() == 0) {
                    cancelTask(key);
                }
            }
        }
    }

    /**
     * Add download request, a download is only started if no task is running for its key
     *
     * @param request Request item
     */
    public final void addRequest(DownloadRequest request) {
        String key = request.getKey();
        DownloadTask task;

        synchronized (lock) {
            List<DownloadRequest> requests = pendingRequests.get(key);

            if (requests == null) {
                requests = new LinkedList<DownloadRequest>();
                pendingRequests.put(key, requests);
            }

            // Re-adding an equal request is ignored, so each request receives the events once.
            if (!requests.contains(request)) {
                requests.add(request);
            }

            // The task is read under the lock, but the runnable is submitted after the lock is
            // released. doDownload rechecks, so a runnable submitted while another is starting for
            // the same key simply returns.
            task = runningTasks.get(key);
        }

        if (task == null) {
            String url = request.getUrl();
            long size = request.getSize();
            DownloadRunnable runnable = new DownloadRunnable(key, url, size, new DispatchingListener(key, url));
            executor.execute(runnable);
        }
    }

    public final void cancelAll() {
        synchronized (lock) {
            // The keys are copied to an array first because cancelTask removes entries from
            // pendingRequests inside the loop, which would break iteration over the live key set.
            Object[] keySet = pendingRequests.keySet().toArray();

            for (int i = 0; i < keySet.length; i++) {
                String key = (String) keySet[i];
                List<DownloadRequest> requests = pendingRequests.get(key);

                if (requests != null) {
                    for (DownloadRequest request : requests) {
                        request.cancel();
                        if (request.getCallback() != null) {
                            // Each callback gets onFailed here, before the download for its key is
                            // cancelled.
                            request.getCallback().onFailed();
                        }
                    }
                }
                cancelTask(key);
            }
        }
    }

    final List<DownloadRequest> getRequests(String key) {
        synchronized (lock) {
            // Returns the stored list itself, or null when no request is queued for the key.
            return pendingRequests.get(key);
        }
    }

    void doDownload(String key, String url, long size, DownloadListener listener) {
        DownloadTask task;

        synchronized (lock) {
            // There is nothing to do if every request for the key was removed before this runnable
            // ran, or if another runnable has already registered a task. Registering inside the
            // same lock stops a second download from starting.
            if (!pendingRequests.containsKey(key)) {
                return;
            } else if (runningTasks.containsKey(key)) {
                return;
            }
            task = new DownloadTask(HttpDownloader.create());
            runningTasks.put(key, task);
        }

        try {
            HttpDownloader.Request.Builder builder = new HttpDownloader.Request.Builder(key, url);
            builder.setListener(listener);
            builder.setSize(size);
            HttpDownloader.Request request = builder.build();
            task.downloader.download(request);
        } finally {
            synchronized (lock) {
                // The key is cleared only if this task is still the registered one. If cancelTask
                // already removed it, a later request for the key may have registered a new task,
                // which must stay.
                if (runningTasks.get(key) == task) {
                    runningTasks.remove(key);
                    pendingRequests.remove(key);
                }
            }

            // Called outside the lock, so waiters on the task wake after the maps have been
            // updated.
            notifyTask(task);
        }
    }
    
    final DownloadTask getTask(String key) {
    	synchronized (lock) {
    		return runningTasks.get(key);
		}
    }

    /**
     * Wake up the threads waiting on the task
     */
    private static void notifyTask(DownloadTask task) {
        // notifyAll requires the task's own monitor and otherwise throws
        // IllegalMonitorStateException.
        synchronized (task) {
            task.notifyAll();
        }
    }
}
