/*
 * Keeps pending room requests in one RequestTaskMgr per room id, created lazily and held in a
 * concurrent map. pendTask and sendAllRequest route by room id, while each response is offered to
 * the room managers until one handles it. clearTask and removeTaskOfRoom clear managers before
 * dropping them. init does nothing, since each per-room manager is initialized when it is created.
 */
package com.ixtero.android.chatroom;

import com.ixtero.android.biz.request.timed.BaseRequest;
import com.ixtero.android.biz.request.timed.RequestTaskMgr;
import com.ixtero.android.biz.response.Response;

import java.util.concurrent.ConcurrentHashMap;
import java.util.Map;

public final class RoomRequestTaskMgr extends RequestTaskMgr {
    /**
     * Null until the first lookup; the response methods read it without the lock and treat null as
     * no rooms, and volatile makes the double-checked creation visible to them.
     */
    private volatile Map<String, RequestTaskMgr> reqTaskMgrMap = null;

    private Map<String, RequestTaskMgr> getRequestTaskMap(){
        if (reqTaskMgrMap == null) {
            synchronized(this){
                if (reqTaskMgrMap == null) {
                    reqTaskMgrMap = new ConcurrentHashMap<String, RequestTaskMgr>(1);
                }
            }
        }
        return reqTaskMgrMap;
    }

    @Override
    public final void clearTask() {
        if (reqTaskMgrMap != null) {
            synchronized (this) {
                for (RequestTaskMgr v : reqTaskMgrMap.values()){
                    v.clearTask();
                }
                reqTaskMgrMap.clear();
            }
        }
    }


    /**
     * Double-checked creation: the lock makes two threads asking for the same new room get one
     * manager, initialized before it is put in the map.
     */
    RequestTaskMgr getRequestTaskProc(String roomId){
        RequestTaskMgr v = getRequestTaskMap().get(roomId);
        if (v == null) {
            synchronized(this){
                v = reqTaskMgrMap.get(roomId);
                if (v == null) {
                    v = new RequestTaskMgr();
                    v.init();
                    reqTaskMgrMap.put(roomId, v);
                }
            }
        }
        return v;
    }



    @Override
    public final void init() {

    }

    @Override
    public final boolean pendTask(BaseRequest task) {
        // Only RoomRPC carries a room id; any other request is refused with false and not queued.
        if (task instanceof RoomRPC) {
            return getRequestTaskProc(((RoomRPC)task).getRoomId()).pendTask(task);
        }
        return false;
    }

    /**
     * Each room's manager is asked in turn, stopping at the first that claims the response;
     * the map gives no fixed room order.
     */
    @Override
    public final boolean postProcess(Response response) {
        if (this.reqTaskMgrMap != null) {
            for (RequestTaskMgr v : this.reqTaskMgrMap.values()){
                if (v.postProcess(response)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public final boolean preProcess(Response response) {
        if (this.reqTaskMgrMap != null) {
            for (RequestTaskMgr v : this.reqTaskMgrMap.values()){
                if (v.preProcess(response)) {
                    return true;
                }
            }
        }
        return false;
    }

    public final void removeTaskOfRoom(String roomId) {
        if (this.reqTaskMgrMap != null) {
            synchronized (this) {
                if (this.reqTaskMgrMap.containsKey(roomId)) {
                    this.reqTaskMgrMap.get(roomId).clearTask();
                    this.reqTaskMgrMap.remove(roomId);
                }
            }
        }

    }

    @Override
    public final com.ixtero.android.biz.request.BaseRequest retrieveRequest(Response response) {
        // Returns the first non-null request found across rooms, or null when no map exists yet or
        // no room matches.
        if (this.reqTaskMgrMap != null) {
            for (RequestTaskMgr v : this.reqTaskMgrMap.values()){
                com.ixtero.android.biz.request.BaseRequest r = v.retrieveRequest(response);
                if (r != null) {
                    return r;
                }
            }
        }
        return null;
    }

    /**
     * Creates the room's manager if it is missing, so calling this for an unknown room leaves an
     * empty manager in the map.
     */
    public final void sendAllRequest(String roomId) {
        getRequestTaskProc(roomId).sendAllRequest();
    }
}
