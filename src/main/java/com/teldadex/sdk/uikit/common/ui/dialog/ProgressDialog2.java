/*
 * Full-screen, 80%-opaque dialog that hosts a CircularProgressView. The view is looked up in
 * onCreate, so setProgress and setMessage are ignored until the dialog has been shown once.
 */
package com.teldadex.sdk.uikit.common.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.WindowManager;

import com.teldadex.sdk.uikit.R;

public class ProgressDialog2 extends Dialog {

    private int layoutResId;

    public ProgressDialog2(Context context) {
        this(context, R.style.easy_dialog_style, R.layout.nim_circleprogress_dialog);
    }

    public ProgressDialog2(Context context, int theme, int layoutResId) {
        super(context, theme);
        // The window attributes are set in the constructor, before any content exists. The alpha
        // of 0.8 applies to the whole window, the progress ring included.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        lp.alpha = 0.8f;
        getWindow().setAttributes(lp);
        this.layoutResId = layoutResId;
    }

    CircularProgressView progressView;

    public void setProgress(int progress) {
        if (progressView != null) {
            progressView.setProgress(progress);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(layoutResId);
        // If the layout has no progress_bar view, the result is null and both setters do nothing.
        // A view of another type makes the cast throw.
        progressView = (CircularProgressView)findViewById(R.id.progress_bar);
    }

    public void setMessage(String msg) {
        if (progressView != null) {
            progressView.setText(msg);
        }
    }
}
