/*
 * Maps system notification kinds to integer codes and decodes codes back, returning undefined for
 * anything unmatched.
 */
package com.ixtero.android.sdk.msg.constant;

/**
 * 系统通知类型
 */
public enum SystemMessageType
{

    undefined(-1),
    ApplyJoinTeam(0),
    RejectTeamApply(1),
    TeamInvite(2),
    DeclineTeamInvite(3),
    /**
     * No constant uses code 4, so typeOfValue(4) yields undefined.
     */
    AddFriend(5);

    private int value;

    SystemMessageType(int value)
    {
        this.value = value;
    }

    public static SystemMessageType typeOfValue(int value)
    {
        for (SystemMessageType type : values())
        {
            if (type.getValue() == value)
                return type;
        }
        // A null is never returned; every unmatched code becomes undefined.
        return undefined;
    }

    public final int getValue()
    {
        return this.value;
    }
}
