/*
 * Maps each presence state to an integer code and to two sets of Chinese display labels, one for
 * service agents and one general. valueOf(int) turns a code back into a constant.
 */
package com.ixtero.android.sdk.presence.constant;

public enum PresenceEnum {
    /**
     * 在线
     */
    Presence_Online(0),
    /**
     * 离开
     */
    Presence_Away(1),
    /**
     * 忙碌
     */
    Presence_Busy(2),
    /**
     * 离线
     */
    Presence_Offline(3),
    /**
     * 隐藏
     */
    Presence_Hide(4),
    /**
     * 免打扰
     */
    Presence_Dnd(5),
    /**
     * OA在线
     */
    Presence_OaOnline(6),

    /**
     * 退出
     */
    Presence_Exit(99),

    ;

    private int value;

    PresenceEnum(int value) {
        this.value = value;
    }

    public final int getValue() {
        return value;
    }


    /**
     * Agent-facing label. Online and OaOnline share one label, and Exit falls through to the final
     * return.
     */
    public String toServiceOnlineString() {
        if (this == Presence_Online || this == Presence_OaOnline) return "就绪";
        if (this == Presence_Away) return "休息";
        if (this == Presence_Busy) return "未就绪";
        if (this == Presence_Offline) return "签出";
        if (this == Presence_Hide) return "隐藏";
        if (this == Presence_Dnd) return "免打扰";
        return "离线";
    }
    @Override
    public String toString() {
        if (this == Presence_Online || this == Presence_OaOnline) return "在线";
        if (this == Presence_Away) return "离开";
        if (this == Presence_Busy) return "忙碌";
        if (this == Presence_Offline) return "离线";
        if (this == Presence_Hide) return "隐藏";
        if (this == Presence_Dnd) return "免打扰";
        return "离线";
    }


    /**
     * Overloads the built-in valueOf(String) by numeric code, scanning in declaration order. An
     * unmatched code such as 7 or -1 returns Presence_Online rather than null or an exception.
     */
    public static PresenceEnum valueOf(int value) {
        for (PresenceEnum presence : values()) {
            if (presence.getValue() == value) {
                return presence;
            }
        }
        return Presence_Online;
    }
}
