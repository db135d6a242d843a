package com.ixtero.android.chatroom;

import android.os.Handler;

/**
 * Enters a room again after its enter failed in a way worth retrying (ChatRoomHelper
 * .shouldReconnect): each start runs the room's enter command (ChatRoomCache.getRoomCallBack)
 * after a longer wait, up to the last wait of DELAYS; then it gives up.
 */
final class RoomReconnectTask implements Runnable {
    private static final long[] DELAYS = {1000, 3000, 8000};

    private final String roomId;
    private final Handler handler;
    private int tries;

    RoomReconnectTask(String roomId, Handler handler) {
        this.roomId = roomId;
        this.handler = handler;
    }

    /**
     * False when the retries are used up.
     */
    boolean start() {
        cancelTask();
        if (tries >= DELAYS.length) {
            return false;
        }
        handler.postDelayed(this, DELAYS[tries++]);
        return true;
    }

    @Override
    public void run() {
        Runnable enter = ChatRoomCache.get().getRoomCallBack(roomId);
        if (enter != null) {
            enter.run();
        }
    }

    void cancelTask() {
        handler.removeCallbacks(this);
    }

    void reset() {
        cancelTask();
        tries = 0;
    }
}
