/*
 * Batches one room's incoming messages on the handler HandlerManager gives for that room and posts
 * each batch as an observeReceiveMessage event, with deliveries at least 300 ms apart. It also
 * keeps the uuids of up to 500 recent messages for hasMsg, and reset clears all of this state when
 * the room is dropped.
 */
package com.ixtero.android.chatroom;

import android.os.Handler;

import com.ixtero.android.message.IMMessageImpl;
import com.ixtero.android.observer.EventDispatcher;
import com.ixtero.android.sdk.chatroom.ChatRoomServiceObserver;
import com.ixtero.android.sdk.msg.model.IMMessage;
import com.ixtero.android.thread.HandlerManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CopyOnWriteArrayList;

public final class MessageManager {

    private Queue<String> msgIdQueue = new ConcurrentLinkedQueue<String>();

    private Handler roomMsgHandler;
    private final String roomId;


    public MessageManager(String roomId) {
        this.roomId = roomId;
    }

    /**
     * Fetched lazily by name and cached; reset drops the reference, so the next call looks it up
     * again.
     */
    private Handler getRoomMsgHandler() {
        if (roomMsgHandler == null) {
            roomMsgHandler = HandlerManager.getInstance().getHandler("RoomMessage_" + roomId);
        }

        return roomMsgHandler;
    }

    private List<IMMessage> msgLst = new CopyOnWriteArrayList<IMMessage>();
    private long lastNotifyTime = 0l;
    /**
     * True while a delayed notifyTask is pending, so later arrivals inside the window join that
     * batch instead of scheduling another.
     */
    private boolean valid = false;

    private Runnable notifyTask = new Runnable() {
        @Override
        public final void run() {
            // Removes any other queued copy of this task before delivering.
            getRoomMsgHandler().removeCallbacks(notifyTask);
            notifyAllMessage();
            valid = false;
        }
    };

    public final void addMsgs(List<IMMessage> imMessages) {
        if (!imMessages.isEmpty()) {
            // Each element must be an IMMessageImpl, because the loop variable's cast is checked
            // per element and any other type throws ClassCastException. The oldest uuid is dropped
            // once 500 are held, which keeps the queue at 500.
            for (IMMessageImpl item : (List<IMMessageImpl>) (List) imMessages) {
                if (msgIdQueue.size() >= 500)
                    msgIdQueue.poll();
                msgIdQueue.add(item.getUuid());
            }
        }
    }

    public final boolean hasMsg(String msgId) {
        return msgIdQueue.contains(msgId);
    }

    void notifyAllMessage() {
        // Copies and then clears the buffer so the event carries a fixed snapshot; lastNotifyTime
        // moves only when something was actually delivered.
        List<IMMessage> backCache = new ArrayList<IMMessage>();
        backCache.addAll(msgLst);
        msgLst.clear();

        if (!backCache.isEmpty()) {
            ChatRoomHelper.infoRoomMsgs(backCache);
            EventDispatcher.postEvent(ChatRoomServiceObserver.class.getSimpleName() + "/observeReceiveMessage", backCache);

            lastNotifyTime = System.currentTimeMillis();
        }
    }

    public final void notifyReceiveMsgs(final List<IMMessage> messages) {
        if (!messages.isEmpty()) {
            getRoomMsgHandler().post(new Runnable() {

                @Override
                public final void run() {
                    msgLst.addAll(messages);
                    // Example: after a batch delivered at t=0, messages arriving at t=100 are
                    // buffered, and notifyTask scheduled for t=400 delivers them together with
                    // anything else that arrives before then.
                    if (System.currentTimeMillis() - lastNotifyTime >= 300) {
                        notifyAllMessage();
                    } else {
                        if (!valid) {
                            getRoomMsgHandler().postDelayed(notifyTask, 300);
                            valid = true;
                        }
                    }
                }

            });
        }
    }

    public final void reset() {
        msgIdQueue.clear();
        // Callbacks are removed before the reference is cleared, because afterwards
        // getRoomMsgHandler would look the handler up again.
        getRoomMsgHandler().removeCallbacks(notifyTask);
        roomMsgHandler = null;
        msgLst.clear();
        lastNotifyTime = 0l;
        valid = false;
    }

}
