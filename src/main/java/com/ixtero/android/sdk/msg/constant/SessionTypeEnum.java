/*
 * Maps session kinds to integer codes, offering two decoders that differ only in the value
 * returned for an unknown code.
 */
package com.ixtero.android.sdk.msg.constant;

/**
 * 会话类型枚举
 */
public enum SessionTypeEnum
{
    None(-1),
    P2P(0),
    Team(1),
    Broadcast(2),
    System(10001),
    ChatRoom(10002),
    ServiceOnline(10003);

    private int value;

    SessionTypeEnum(int val)
    {
        this.value = val;
    }

    public final int getValue()
    {
        return this.value;
    }

    public static SessionTypeEnum typeOfValue(int value)
    {
        for (SessionTypeEnum ste : values())
        {
            if (ste.getValue() == value)
                return ste;
        }
        // Unknown codes fall back to P2P; typeOfValue(5) returns P2P.
        return P2P;
    }

    /**
     * Same linear lookup as typeOfValue, but an unmatched code returns None (-1), so callers can
     * tell it apart from a real P2P session.
     */
    public static SessionTypeEnum typeOfValueDef(int value)
    {
        for (SessionTypeEnum ste : values())
        {
            if (ste.getValue() == value)
                return ste;
        }
        return None;
    }
}
