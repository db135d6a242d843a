/*
 * Maps the stored integer codes 0 to 3 of a message's send state to constants and back.
 */
package com.ixtero.android.sdk.msg.constant;

/**
 * 消息状态
 */
public enum MsgStatusEnum
{
    sending(0),
    success(1),
    fail(2),
    read(3);

    private int value;

    MsgStatusEnum(int value)
    {
        this.value = value;
    }

    public final int getValue()
    {
        return this.value;
    }

    /**
     * Unknown values map to sending, never null.
     */
    public static MsgStatusEnum statusOfValue(int value)
    {
        // Linear scan of the four constants: 3 returns read, while 7 falls through to sending.
        for (MsgStatusEnum mse : values())
        {
            if (mse.getValue() == value)
                return mse;
        }
        return sending;
    }
}
