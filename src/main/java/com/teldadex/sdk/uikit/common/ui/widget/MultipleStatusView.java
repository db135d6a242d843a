package com.teldadex.sdk.uikit.common.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.teldadex.sdk.uikit.R;

/**
 * The state of a list that has no rows to show: loading (with a spinner), empty, or failed, each
 * with a message. Lists put it in as their empty view.
 */
public class MultipleStatusView extends LinearLayout {

    private final ProgressBar progress;
    private final TextView message;

    public MultipleStatusView(Context context) {
        this(context, null);
    }

    public MultipleStatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        int padding = (int) (32 * getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
        progress = new ProgressBar(context);
        addView(progress);
        message = new TextView(context);
        message.setTextColor(getResources().getColor(R.color.widgets_text_secondary));
        message.setGravity(Gravity.CENTER);
        addView(message);
    }

    public void setStatus(MultipleStatusEnum status) {
        progress.setVisibility(status == MultipleStatusEnum.LOADING_DATA ? View.VISIBLE : View.GONE);
        message.setText(status.message);
    }

    public void setStatusMessage(String text) {
        message.setText(text);
    }
}
