/*
 * Converts between the two message directions and their integer codes, Out as 0 and In as 1.
 */
package com.ixtero.android.sdk.msg.constant;

/**
 * 消息收发类型
 */
public enum MsgDirectionEnum
{
    Out(0),
    In(1);

    private int value;

    MsgDirectionEnum(int value)
    {
        this.value = value;
    }

    public final int getValue()
    {
        return this.value;
    }

    public static MsgDirectionEnum directionOfValue(int value)
    {
        for (MsgDirectionEnum mde : values())
        {
            if (mde.getValue() == value)
                return mde;
        }
        // Any value other than 0 or 1 decodes as Out, so a bad code reads as outgoing instead of
        // failing.
        return Out;
    }
}
