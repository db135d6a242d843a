package com.teldadex.sdk.uikit.common.ui.dialog;

import android.content.Context;

import com.teldadex.sdk.uikit.R;

/**
 * A notice: title, message and one OK button that closes it.
 */
public class MessageDialog extends ConfirmDialog {

    public MessageDialog(Context context, String title, String message) {
        super(context);
        setTitle(title);
        setMessage(message);
        setPositiveButton(context.getString(R.string.ok), v -> dismiss());
    }
}
