/*
 * Carries the details of a friend-request system notice: the other account, the event decoded from
 * its byte code, and the message text. All three are set once by the constructor and have no
 * setters.
 */
package com.ixtero.android.sdk.friend.model;

import java.io.Serializable;

/**
 * 好友请求系统通知的附加信息
 */
public class AddFriendNotify implements Serializable {

    /**
     * 通知事件，值为通知附件中的"vt"字段
     */
    public enum Event {
        RECV_ADD_FRIEND_DIRECT((byte) 1),
        RECV_ADD_FRIEND_VERIFY_REQUEST((byte) 2),
        RECV_AGREE_ADD_FRIEND((byte) 3),
        RECV_REJECT_ADD_FRIEND((byte) 4);

        private byte value;

        Event(byte value) {
            this.value = value;
        }

        public final byte getValue() {
            return this.value;
        }

        /**
         * Returns null for an unknown value.
         */
        public static Event eventOfValue(byte value) {
            // Scans the four constants one by one. A byte such as 0 or 5 matches none and falls
            // through to null, so callers must check for null before switching on the event.
            for (Event event : values()) {
                if (event.getValue() == value)
                    return event;
            }
            return null;
        }
    }

    private String account;

    private Event event;

    private String msg;

    public AddFriendNotify(String account, Event event, String msg) {
        this.account = account;
        this.event = event;
        this.msg = msg;
    }

    public String getAccount() {
        return account;
    }

    public Event getEvent() {
        return event;
    }

    public String getMsg() {
        return msg;
    }
}
