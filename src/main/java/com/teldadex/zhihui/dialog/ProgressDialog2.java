package com.teldadex.zhihui.dialog;

import com.teldadex.sdk.uikit.common.ui.dialog.ProgressDialogHolder;

/**
 * The one progress dialog a screen shows while it waits (the UI kit's, shown by the screen's
 * showProgress); dismiss closes it.
 */
public final class ProgressDialog2 {
    public static final ProgressDialog2 INSTANCE = new ProgressDialog2();

    private ProgressDialog2() {
    }

    public void dismiss() {
        ProgressDialogHolder.dismissProgress();
    }
}
