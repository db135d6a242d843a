package com.teldadex.sdk.uikit.common.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.TextView;

import com.teldadex.sdk.uikit.R;

/**
 * The shared spinner dialog with a message. One at a time: showing a new one dismisses the last,
 * and dismiss closes whichever is showing.
 */
public final class LoadingDialog {

    private static Dialog dialog;

    private LoadingDialog() {
    }

    /**
     * Cancelable with the back key.
     */
    public static Dialog show(Context context, CharSequence message) {
        return show(context, null, message, true, null);
    }

    public static Dialog show(Context context, CharSequence message, boolean cancelable) {
        return show(context, null, message, cancelable, null);
    }

    public static Dialog show(Context context, CharSequence title, CharSequence message, boolean cancelable,
                              DialogInterface.OnCancelListener cancelListener) {
        dismiss();
        dialog = new Dialog(context, R.style.dialog_default_style);
        dialog.setContentView(R.layout.uikit_loading_dialog);
        ((TextView) dialog.findViewById(R.id.loading_dialog_message)).setText(message);
        dialog.setTitle(title);
        dialog.setCancelable(cancelable);
        dialog.setOnCancelListener(cancelListener);
        dialog.show();
        return dialog;
    }

    // showLoading and dismissLoading: the other names the app's screens give show and dismiss
    public static Dialog showLoading(Context context, CharSequence message) {
        return show(context, message);
    }

    public static Dialog showLoading(Context context, CharSequence message, boolean cancelable) {
        return show(context, message, cancelable);
    }

    public static void dismissLoading() {
        dismiss();
    }

    public static void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }
}
