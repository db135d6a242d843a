/*
 * Shows a prompt that cannot be closed with the back key and offers two buttons: one just closes
 * it, the other opens the binding page in WebViewActivity and then closes it.
 */
package com.teldadex.zhihui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.teldadex.sdk.uikit.cache.UikitCache;
import com.teldadex.zhihui.R;
import com.teldadex.zhihui.workbench.activity.WebViewActivity;

/**
 * 文件描述： 用户未绑定手机提示绑定
 */
public class BindingMobileDialog extends Dialog {
    private Context context;
    public BindingMobileDialog(@NonNull Context context) {
        super(context, R.style.dialog_default_style);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_binding_mobile);
        // With cancel turned off, the back key and outside taps do nothing, so the two buttons are
        // the only way out.
        setCancelable(false);
        findViewById(R.id.laterProcessing).setOnClickListener(v -> dismiss());
        findViewById(R.id.immediatelyBinding).setOnClickListener(v -> {
            // The page address is read from UikitCache each time the button is tapped.
            WebViewActivity.start(context, "绑定手机号码", UikitCache.getInstance().getBindingMobileUrl());
            dismiss();
        });
    }
}
