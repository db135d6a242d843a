/*
 * Maps the four attachment transfer states to fixed integer codes and back, with unknown codes
 * decoding to def.
 */
package com.ixtero.android.sdk.msg.constant;

/**
 * 消息附件上传/下载状态
 */
public enum AttachStatusEnum
{
    def(0),
    transferring(1),
    transferred(2),
    fail(3);

    private int value;

    AttachStatusEnum(int value)
    {
        this.value = value;
    }

    public final int getValue()
    {
        return this.value;
    }

    public static AttachStatusEnum statusOfValue(int value)
    {
        for (AttachStatusEnum ase : values())
        {
            if (ase.getValue() == value)
                return ase;
        }
        // Any code outside 0 to 3 falls back to def; statusOfValue(7) returns def, never null.
        return def;
    }
}
