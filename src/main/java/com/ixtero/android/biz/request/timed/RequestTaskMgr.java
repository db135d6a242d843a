package com.ixtero.android.biz.request.timed;

import com.ixtero.android.biz.handler.ResponseConfig;
import com.ixtero.android.biz.response.Response;
import com.ixtero.android.core.protocol.PacketHead;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Requests sent and still waiting for their reply. A reply is matched to its request by service id
 * and serial of the packet head. Each send (pendTask) starts the request's timeout; when it runs
 * out the request is tried again, which resends it or answers it with 408.
 */
public class RequestTaskMgr implements ResponseConfig {

    private static final ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread thread = new Thread(r, "RequestTimeout");
        thread.setDaemon(true);
        return thread;
    });

    private List<BaseRequest> tasks;

    /**
     * The latest send of each waiting request; a timeout acts only if it belongs to that send. A
     * request whose reply has begun to be handled has no entry here.
     */
    private Map<BaseRequest, Object> sends;

    public void init() {
        tasks = new ArrayList<>();
        sends = new HashMap<>();
    }

    public void clearTask() {
        synchronized (this) {
            tasks.clear();
            sends.clear();
        }
    }

    /**
     * Called on every send of the task, so a resend restarts its timeout.
     */
    public boolean pendTask(final BaseRequest task) {
        final Object send = new Object();
        synchronized (this) {
            if (!tasks.contains(task)) {
                tasks.add(task);
            }
            sends.put(task, send);
        }
        if (task.getDelayedTime() > 0) {
            timer.schedule(() -> onTimeout(task, send), task.getDelayedTime(), TimeUnit.SECONDS);
        }
        return true;
    }

    private void onTimeout(BaseRequest task, Object send) {
        synchronized (this) {
            // Answered meanwhile, or resent since
            if (sends.get(task) != send) {
                return;
            }
            sends.remove(task);
        }
        task.trySend();
    }

    private BaseRequest findTask(Response response) {
        PacketHead head = response.getHead();
        // Pushed packets (serial 0) answer no request.
        if (head == null || response.isIncoming()) {
            return null;
        }
        synchronized (this) {
            for (BaseRequest task : tasks) {
                PacketHead reqHead = task.getRequest().getPacketHead();
                if (reqHead.getSer() == head.getSer() && reqHead.getSid() == head.getSid()) {
                    return task;
                }
            }
        }
        return null;
    }

    /**
     * Before the reply is handled: stops the timeout of its request. True when the reply belongs
     * to a request of this manager.
     */
    public boolean preProcess(Response response) {
        BaseRequest task = findTask(response);
        if (task == null) {
            return false;
        }
        synchronized (this) {
            sends.remove(task);
        }
        return true;
    }

    /**
     * After the reply is handled: removes its request and passes the reply to it.
     */
    public boolean postProcess(Response response) {
        BaseRequest task = findTask(response);
        if (task == null) {
            return false;
        }
        synchronized (this) {
            tasks.remove(task);
            sends.remove(task);
        }
        task.onResponse(response);
        return true;
    }

    public com.ixtero.android.biz.request.BaseRequest retrieveRequest(Response response) {
        BaseRequest task = findTask(response);
        return task == null ? null : (com.ixtero.android.biz.request.BaseRequest) task.getRequest();
    }

    public void sendAllRequest() {
        List<BaseRequest> pending;
        synchronized (this) {
            pending = new ArrayList<>(tasks);
        }
        for (BaseRequest task : pending) {
            task.doSendRequest();
        }
    }
}
