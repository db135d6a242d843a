package com.teldadex.sdk.uikit.common.ui.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.teldadex.sdk.uikit.R;

/**
 * Builds the common confirm and message dialogs on ConfirmDialog. Every button dismisses the
 * dialog before it calls back.
 */
public class DialogHelper {

    public interface Callback2 {
        void doOkAction();

        void doCancelAction();
    }

    public interface OnDialogActionListener {
        void onConfirm();

        void onCancel();
    }

    /**
     * OK/cancel dialog with the given button texts. The caller shows it.
     */
    public static ConfirmDialog createOkCancelDialog(Context context, CharSequence title, CharSequence message,
                                                     CharSequence okText, CharSequence cancelText,
                                                     boolean cancelable, Callback2 callback) {
        ConfirmDialog dialog = new ConfirmDialog(context);
        dialog.setTitle(title);
        dialog.setMessage(message);
        dialog.setCancelable(cancelable);
        dialog.setPositiveButton(okText, v -> {
            dialog.dismiss();
            callback.doOkAction();
        });
        dialog.setNegativeButton(cancelText, v -> {
            dialog.dismiss();
            callback.doCancelAction();
        });
        return dialog;
    }

    /**
     * Confirm/cancel dialog with the default button texts. The caller shows it.
     */
    public static ConfirmDialog createConfirmDialog(Context context, CharSequence title, CharSequence message,
                                                    boolean cancelable, OnDialogActionListener listener) {
        return createOkCancelDialog(context, title, message, context.getString(R.string.ok),
                context.getString(R.string.cancel), cancelable, new Callback2() {
                    @Override
                    public void doOkAction() {
                        listener.onConfirm();
                    }

                    @Override
                    public void doCancelAction() {
                        listener.onCancel();
                    }
                });
    }

    /**
     * Confirm dialog with a single button of the given text; the listener may be null. The caller
     * shows it.
     */
    public static ConfirmDialog createConfirmDialog(Context context, CharSequence title, CharSequence message,
                                                    CharSequence okText, boolean cancelable,
                                                    OnDialogActionListener listener) {
        ConfirmDialog dialog = new ConfirmDialog(context);
        dialog.setTitle(title);
        dialog.setMessage(message);
        dialog.setCancelable(cancelable);
        dialog.setPositiveButton(okText, v -> {
            dialog.dismiss();
            if (listener != null) {
                listener.onConfirm();
            }
        });
        return dialog;
    }

    /**
     * Shows a dialog with a single button. An empty button text means the default OK text; the
     * listener may be null.
     */
    public static void showOneButtonDialog(Context context, CharSequence title, CharSequence message,
                                           CharSequence buttonText, boolean cancelable,
                                           View.OnClickListener listener) {
        ConfirmDialog dialog = new ConfirmDialog(context);
        dialog.setTitle(title);
        dialog.setMessage(message);
        dialog.setCancelable(cancelable);
        dialog.setPositiveButton(TextUtils.isEmpty(buttonText) ? context.getString(R.string.ok) : buttonText, v -> {
            dialog.dismiss();
            if (listener != null) {
                listener.onClick(v);
            }
        });
        dialog.show();
    }

    /**
     * Shows a message with a single button, same as showOneButtonDialog.
     */
    public static void showMessageDialog(Context context, CharSequence title, CharSequence message,
                                         CharSequence buttonText, boolean cancelable,
                                         View.OnClickListener listener) {
        showOneButtonDialog(context, title, message, buttonText, cancelable, listener);
    }
}
