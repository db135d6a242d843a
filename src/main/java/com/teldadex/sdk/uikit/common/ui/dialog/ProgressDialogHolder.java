/*
 * Keeps one shared ProgressDialog2 and lets callers show it, update its text and progress, and
 * dismiss it through static methods. showProgress reuses the dialog while the same context asks
 * and replaces it when a different one does. The update methods do nothing when no dialog exists.
 */
package com.teldadex.sdk.uikit.common.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;

import com.teldadex.sdk.uikit.util.text.log.DebugLog;

public class ProgressDialogHolder {

    private static ProgressDialog2 dialog;

    public static synchronized ProgressDialog2 showProgress(Context context, boolean isCancelable,
            DialogInterface.OnCancelListener cancelListener) {
        // Contexts are compared by identity. A different context dismisses the old dialog and
        // builds a new one, so there is only ever one dialog.
        if (dialog == null) {
            dialog = new ProgressDialog2(context);
        } else if (dialog.getContext() != context) {
            DebugLog.warn("dialog_circule", "there is a leaked window here,orign context: "
                    + dialog.getContext() + " now: " + context);
            dismissProgress();
            dialog = new ProgressDialog2(context);
        }
        // Cancelable and the cancel listener are reapplied on every call, even when the dialog is
        // already showing.
        dialog.setCancelable(isCancelable);
        dialog.setOnCancelListener(cancelListener);
        if (!dialog.isShowing()) {
            dialog.show();
        }
        return dialog;
    }

    public static void dismissProgress() {
        if (dialog == null) {
            return;
        }
        // The reference is cleared only when a showing dialog is dismissed. A dialog that is no
        // longer showing stays held and is reused by the next showProgress for the same context.
        // If dismiss throws, the exception is swallowed and the old dialog stays held.
        if (dialog.isShowing()) {
            try {
                dialog.dismiss();
                dialog = null;
            } catch (Exception ex) {
            }
        }
    }

    public static void setMessage(String message) {
        if (dialog == null) {
            return;
        }
        dialog.setMessage(message);
    }

    public static void setProgress(Integer maxProgress) {
        if (dialog == null) {
            return;
        }
        // The value is passed on as the current progress, which CircularProgressView clamps at
        // 100. A null Integer throws on unboxing.
        dialog.setProgress(maxProgress);
    }
}
