/*
 * Numbers how a system notice has been handled, with codes 0 to 2, and turns a stored code back
 * into a constant.
 */
package com.ixtero.android.sdk.msg.constant;

/**
 * 系统通知处理状态
 */
public enum SystemMessageStatus
{
    init(0),
    passed(1),
    declined(2);

    private int value;

    SystemMessageStatus(int value)
    {
        this.value = value;
    }

    public final int getValue()
    {
        return this.value;
    }

    /**
     * Unknown values map to init, never null.
     */
    public static SystemMessageStatus statusOfValue(int value)
    {
        // A scan over three constants: 2 gives declined, 5 gives init.
        for (SystemMessageStatus status : values())
        {
            if (status.getValue() == value)
                return status;
        }
        return init;
    }
}
