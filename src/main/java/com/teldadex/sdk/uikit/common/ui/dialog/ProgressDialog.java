package com.teldadex.sdk.uikit.common.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;

/**
 * The shared spinner dialog under the name some screens use; it is LoadingDialog's one instance.
 */
public final class ProgressDialog {

    public static LoadingDialog show(Context context, CharSequence title, CharSequence message,
                                     boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        return LoadingDialog.showDialog(context, title, message, cancelable, cancelListener);
    }

    public static void dismiss() {
        LoadingDialog.dismissDialog();
    }
}
