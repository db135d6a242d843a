package com.teldadex.sdk.uikit.common.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.TextView;

import com.teldadex.sdk.uikit.R;

/**
 * Spinner with a message. One shared instance at a time: showing a new one dismisses the last.
 */
public class LoadingDialog extends Dialog {

    private static LoadingDialog dialog;

    private final TextView messageView;

    public LoadingDialog(Context context) {
        super(context, R.style.dialog_default_style);
        setContentView(R.layout.uikit_loading_dialog);
        messageView = findViewById(R.id.loading_dialog_message);
    }

    public void setMessage(CharSequence message) {
        messageView.setText(message);
    }

    public static LoadingDialog showDialog(Context context, CharSequence title, CharSequence message,
                                           boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        dismissDialog();
        dialog = new LoadingDialog(context);
        dialog.setTitle(title);
        dialog.setMessage(message);
        dialog.setCancelable(cancelable);
        dialog.setOnCancelListener(cancelListener);
        dialog.show();
        return dialog;
    }

    public static void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }
}
