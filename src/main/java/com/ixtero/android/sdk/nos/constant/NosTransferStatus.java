/*
 * Maps the four file transfer states to integer codes 0 to 3 and back, defaulting to def for
 * unknown codes.
 */
package com.ixtero.android.sdk.nos.constant;

public enum NosTransferStatus
{
    def(0),
    transferring(1),
    transferred(2),
    fail(3);
    private int value;

    NosTransferStatus(int value)
    {
        this.value = value;
    }

    public final int getValue()
    {
        return this.value;
    }

    public static NosTransferStatus statusOfValue(int value)
    {
        for (NosTransferStatus status : values())
        {
            if (status.getValue() == value)
                return status;
        }
        // Unmatched codes such as -1 or 4 return def, never null.
        return def;
    }
}
