/*
 * Keeps per-room chat-room state in one process-wide instance, with each kind of state in its own
 * map keyed by room id. The maps hold login status, the server code from entering, the pending
 * enter transaction, the enter parameters, the enter command, the login and retry flags, reconnect
 * tasks and a lazily created MessageManager. onEnterChatRoom seeds a room, the set and flag
 * methods update it during login, and clearRoomCache or onShutdown drop it, resetting reconnect
 * tasks and message managers first. It also holds two subscription id sets and a bounded queue of
 * recently seen message ids used to filter duplicates.
 */
package com.ixtero.android.chatroom;

import android.os.Handler;
import android.text.TextUtils;

import com.ixtero.android.log.LogWrapper;
import com.ixtero.android.observer.InvocationTx;
import com.ixtero.android.sdk.StatusCode;
import com.ixtero.android.sdk.chatroom.model.EnterChatRoomData;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;

public final class ChatRoomCache {
    /**
     * Holder class: the JVM creates the instance when get() first touches this class, so creation
     * is lazy and happens once without locking.
     */
    private static class CRCFactory {
        public static final ChatRoomCache inst = new ChatRoomCache();
    }

    public static ChatRoomCache get() {
        return CRCFactory.inst;
    }

    private Map<String, StatusCode> roomStatusMap = new ConcurrentHashMap<String, StatusCode>();                 //登录状态
    private Map<String, Integer> enterRoomResCodeMap = new ConcurrentHashMap<String, Integer>();                //进入房间服务器返回参数
    private Map<String, InvocationTx> invocationTxMap = new ConcurrentHashMap<String, InvocationTx>();           //进入房间事务
    private Map<String, Boolean> retryingEnterRoomMap = new ConcurrentHashMap<String, Boolean>();               //是否重试进入房间
    private Map<String, MessageManager> roomMsgMgrMap = new ConcurrentHashMap<String, MessageManager>();         //消息管理器
    private Map<String, EnterChatRoomData> enterChatRoomDataMap = new ConcurrentHashMap<String, EnterChatRoomData>();//进入房间参数
    private Map<String, Runnable> roomTaskMap = new ConcurrentHashMap<String, Runnable>();                       //进入房间命令
    private Map<String, Boolean> roomLoginingMap = new ConcurrentHashMap<String, Boolean>();                     //是否正在登录房间
    private Map<String, RoomReconnectTask> reconnectTaskMap = new ConcurrentHashMap<String, RoomReconnectTask>();//重连任务
    private Set<String> subscribeMsgList = new HashSet<String>();									            //订阅消息列表
    private Set<String> psubscribeMsgList = new HashSet<String>();
    
    /**
     * Recent message ids across all rooms, used only by filterMsg; separate from each
     * MessageManager's own id queue.
     */
    private Queue<String> msgIdQueue = new ConcurrentLinkedQueue<String>();

    public final void addEnterChatRoomData(String rid, EnterChatRoomData data) {
        this.enterChatRoomDataMap.put(rid, data);
    }

    public final void addEnterRoomErr(String rid, int httpCode) {
        this.enterRoomResCodeMap.put(rid, httpCode);
    }

    public final void addInvocationTx(String rid, InvocationTx tx) {
        this.invocationTxMap.put(rid, tx);
    }

    public void addPsubscribeMsg(List<String> ids) {
        psubscribeMsgList.addAll(ids);
    }

    /**
     * Any task already registered for the room is reset before being replaced, so it is not just
     * overwritten in the map.
     */
    public final void addReconnectTask(String rid, Handler handler) {
        stopReconnect(rid);
        reconnectTaskMap.put(rid, new RoomReconnectTask(rid, handler));
    }

    public final void addRoomCallBack(String rid, Runnable roomCallBack) {
        this.roomTaskMap.put(rid, roomCallBack);
    }

    public final void addStatusCode(String rid, StatusCode code) {
        this.roomStatusMap.put(rid, code);
    }

    public void addSubscribeMsg(List<String> ids) {
        subscribeMsgList.addAll(ids);
    }

    /**
     * Cancels every task but keeps the entries, so getRoomReconnectTask still returns them;
     * onShutdown instead resets and removes them.
     */
    public final void cancelAllReconnTask() {
        for (Map.Entry<String, RoomReconnectTask> e : reconnectTaskMap.entrySet()) {
            e.getValue().cancelTask();
        }
    }

    public void clearMsgCache() {
        msgIdQueue.clear();
    }
    
    public void clearPsubscribeMsgList() {
        if(!psubscribeMsgList.isEmpty()) {
            psubscribeMsgList.clear();
        }
    }
    
    /**
     * Removes one room's entry from every per-room map; the subscription sets and the message id
     * queue are left untouched.
     */
    public final void clearRoomCache(String rid) {
        if (rid == null) {
            LogWrapper.infoRoom("clear chat room cache throw exception, room id is null");
            return;
        }

        roomStatusMap.remove(rid);
        enterRoomResCodeMap.remove(rid);
        invocationTxMap.remove(rid);
        enterChatRoomDataMap.remove(rid);
        roomTaskMap.remove(rid);
        roomLoginingMap.remove(rid);
        retryingEnterRoomMap.remove(rid);

        // The reconnect task is reset before it is removed, because once it leaves the map
        // stopReconnect can no longer reach it.
        stopReconnect(rid);
        reconnectTaskMap.remove(rid);
        
        // The manager's reset clears its uuid queue and pending batch and cancels its scheduled
        // delivery.
        MessageManager mm = roomMsgMgrMap.remove(rid);
        if (mm != null)
            mm.reset();
    }

    public void clearSubscribeMsgList() {
        if(!subscribeMsgList.isEmpty()) {
            subscribeMsgList.clear();
        }
    }

    /**
     * Returns true when msgId was already seen, otherwise records it and returns false; empty or
     * null ids are never recorded or filtered. The queue is trimmed only when it holds more than
     * 500 ids, so it settles at 501: with 501 stored, a new id polls the oldest down to 500 and
     * then adds itself back to 501. contains scans the whole queue.
     */
    public boolean filterMsg(String msgId) {
        if (TextUtils.isEmpty(msgId))
            return false;
        if (msgIdQueue.contains(msgId))
            return true;
        if (msgIdQueue.size() > 500)
            msgIdQueue.poll();
        msgIdQueue.add(msgId);
        return false;
    }

    public final EnterChatRoomData getEnterChatRoomData(String rid) {
        return this.enterChatRoomDataMap.get(rid);
    }

    /**
     * Rooms with no recorded code report 200, the same value onEnterChatRoom stores.
     */
    public final int getEnterRoomCode(String rid) {
        if (enterRoomResCodeMap.containsKey(rid))
            return enterRoomResCodeMap.get(rid);
        return 200;
    }

    public final InvocationTx getInvocationTx(String rid) {
        return this.invocationTxMap.get(rid);
    }

    /**
     * Creates the room's MessageManager on first request; the lock makes the check and the put one
     * step, so two threads asking for the same room get the same manager. A null id is only
     * logged, not rejected.
     */
    public final MessageManager getMessageManager(String rid) {
        if (rid == null)
            LogWrapper.infoRoom("getMessageManager, room id is null");
        synchronized (roomMsgMgrMap) {
            if (!roomMsgMgrMap.containsKey(rid)) {
                roomMsgMgrMap.put(rid, new MessageManager(rid));
            }
            return roomMsgMgrMap.get(rid);
        }
    }

    /**
     * Returns the live set, not a copy, so changes made by the caller change the cache.
     */
    public Set<String> getPsubscribeMsgList() {
        return psubscribeMsgList;
    }

    public final Runnable getRoomCallBack(String rid) {
        return this.roomTaskMap.get(rid);
    }

    public final RoomReconnectTask getRoomReconnectTask(String rid) {
        return reconnectTaskMap.get(rid);
    }

    public final StatusCode getRoomStatus(String rid) {
        return this.roomStatusMap.get(rid);
    }

    public final Collection<Runnable> getRoomTasks() {
        return this.roomTaskMap.values();
    }

    /**
     * Collects the ids of rooms whose stored status reports shouldReLogin(); rooms without a
     * status entry are never included.
     */
    public final List<String> getShouldReloginRooms() {
        List<String> failedRoomIDs = new ArrayList<String>();
        for (Map.Entry<String, StatusCode> e : roomStatusMap.entrySet()) {
            StatusCode code = e.getValue();
            if (code.shouldReLogin()) {
                failedRoomIDs.add(e.getKey());
            }
        }
        return failedRoomIDs;
    }

    public Set<String> getSubscribeMsgList() {
        return subscribeMsgList;
    }

    /**
     * A room counts as present once it has a status, which onEnterChatRoom or addStatusCode sets.
     */
    public final boolean hasRoom(String rid) {
        return this.roomStatusMap.containsKey(rid);
    }

    /**
     * Rooms with no entry read as not retrying.
     */
    public final boolean isRetryingEnterRoom(String rid) {
        if (retryingEnterRoomMap.containsKey(rid))
            return retryingEnterRoomMap.get(rid);

        return false;
    }

    public final boolean isRoomLogining(String rid) {
        if (roomLoginingMap.containsKey(rid))
            return roomLoginingMap.get(rid);

        return false;
    }

    /**
     * Seeds a newly entered room with status UNLOGIN, enter code 200 and not retrying, which also
     * makes hasRoom true for it.
     */
    public final void onEnterChatRoom(String rid) {
        StatusCode roomState = StatusCode.UNLOGIN;
        roomStatusMap.put(rid, roomState);
        enterRoomResCodeMap.put(rid, 200);
        retryingEnterRoomMap.put(rid, false);
    }

    public final void onShutdown() {
        roomStatusMap.clear();
        enterRoomResCodeMap.clear();
        invocationTxMap.clear();
        enterChatRoomDataMap.clear();
        roomTaskMap.clear();
        roomLoginingMap.clear();
        retryingEnterRoomMap.clear();

        for (Map.Entry<String, RoomReconnectTask> e : reconnectTaskMap.entrySet()) {
            e.getValue().reset();
        }
        reconnectTaskMap.clear();

        for (Map.Entry<String, MessageManager> e : roomMsgMgrMap.entrySet()) {
            e.getValue().reset();
        }
        roomMsgMgrMap.clear();
    }

    public final void removeInvocationTx(String rid) {
        this.invocationTxMap.remove(rid);
    }

    /**
     * All-or-nothing: the ids are removed only if every one is present, so removing [a, b] from
     * {a} removes nothing.
     */
    public void removePsubscribeMsg(List<String> ids) {
        if (psubscribeMsgList.containsAll(ids)) {
            psubscribeMsgList.removeAll(ids);
        }
    }

    /**
     * Same all-or-nothing rule as removePsubscribeMsg.
     */
    public void removeSubscribeMsg(List<String> ids) {
        if (subscribeMsgList.containsAll(ids)) {
            subscribeMsgList.removeAll(ids);
        }
    }

    /**
     * Clears the logining flag that shouldReconnect checks, so reconnects for this room are
     * allowed again.
     */
    public final void setLogined(String rid) {
        roomLoginingMap.put(rid, false);
    }

    public final void setLogining(String rid) {
        roomLoginingMap.put(rid, true);
    }

    public final void setRetryingEnterRoom(String rid) {
        retryingEnterRoomMap.put(rid, true);
    }

    /**
     * Only resets the task; it stays in the map and can still be fetched afterwards.
     */
    public final void stopReconnect(String rid) {
        if (reconnectTaskMap.containsKey(rid)) {
            reconnectTaskMap.get(rid).reset();
        }
    }
}
