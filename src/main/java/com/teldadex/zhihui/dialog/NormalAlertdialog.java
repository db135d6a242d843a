/*
 * Shows a non-cancelable agreement prompt with two buttons: the listener gets onAgree() or
 * cancel(), each after the dialog is dismissed. Two text links each record a click event through
 * UmsAgentStatisticsProvider and then open WebViewActivity. The page title and address both come
 * from string resources.
 */
package com.teldadex.zhihui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.teldadex.tracking.core.UmsAgentStatisticsProvider;
import com.teldadex.tracking.statisticsutil.EventType;
import com.teldadex.zhihui.R;
import com.teldadex.zhihui.workbench.activity.WebViewActivity;

public class NormalAlertdialog extends AlertDialog {
    private Context context;
    private TextView notUsedView, agreeView;
    private AgreementListener listener;

    /**
     * Both buttons call the listener without a null check, so listener must be non-null.
     */
    public NormalAlertdialog(@NonNull Context context,AgreementListener listener) {
        super(context, R.style.dialog_default_style);
        this.context = context;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_normal);
        // Back and outside touches are ignored, so the user must choose one of the two buttons.
        setCancelable(false);
        TextView authorNameView = findViewById(R.id.tvContent);
        notUsedView = findViewById(R.id.notUsedTemporarily);
        agreeView = findViewById(R.id.agreeUse);
        agreeView.setOnClickListener(v -> {
            // The dialog is dismissed before the callback runs, so the callback may safely show
            // another dialog or leave the screen.
            dismiss();
            listener.onAgree();
        });
        notUsedView.setOnClickListener(v -> {
            dismiss();
            listener.cancel();
        });

        findViewById(R.id.tv_service_agreement).setOnClickListener(v -> {
            // The event is labelled with the same string used as the page title, and it is
            // recorded before the page opens.
            UmsAgentStatisticsProvider.getInstance().onEvent("click", NormalAlertdialog.class.getSimpleName(), EventType.CLICK, context.getString(R.string.setting_service_policy));
            WebViewActivity.start(context, context.getString(R.string.setting_service_policy), context.getResources()
                    .getString(R.string.service_agreement));
        });
        findViewById(R.id.tv_privacy_agreement).setOnClickListener(v -> {
            // Works the same way as the service link, but uses the privacy-policy title and
            // address.
            UmsAgentStatisticsProvider.getInstance().onEvent("click", NormalAlertdialog.class.getSimpleName(), EventType.CLICK, context.getString(R.string.setting_privacy_policy));
            WebViewActivity.start(context, context.getString(R.string.setting_privacy_policy), context.getResources()
                    .getString(R.string.privacy_agreement));
        });
    }

    public interface AgreementListener {
        void onAgree();
        void cancel();
    }
}
