package com.ixtero.android.binder;

import android.os.Build;
import android.os.TransactionTooLargeException;

public final class TransactionUtil {
    /**
     * True only for TransactionTooLargeException on API 15 and up, after a 20 ms pause before the
     * caller resends.
     */
    public static boolean shouldRetry(Exception e) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1 || !(e instanceof TransactionTooLargeException)) {
            return false;
        }
        try {
            Thread.sleep(20);
        } catch (InterruptedException interrupted) {
            interrupted.printStackTrace();
        }
        return true;
    }
}
