package com.teldadex.sdk.uikit.common.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.teldadex.sdk.uikit.R;

/**
 * Dialog with an optional title, a message and one or two buttons. The negative button shows only
 * once setNegativeButton is called. The positive button dismisses the dialog, then runs its listener;
 * the negative button's listener dismisses it.
 */
public class ConfirmDialog extends Dialog {

    private static final int KEEP_COLOR = -99999999;
    private static final float KEEP_SIZE = -1e8f;

    private final TextView titleView;
    private final TextView messageView;
    private final TextView positiveButton;
    private final TextView negativeButton;

    public ConfirmDialog(Context context) {
        super(context, R.style.dialog_default_style);
        setContentView(R.layout.uikit_confirm_dialog);
        titleView = findViewById(R.id.confirm_dialog_title);
        messageView = findViewById(R.id.confirm_dialog_message);
        positiveButton = findViewById(R.id.confirm_dialog_positive);
        negativeButton = findViewById(R.id.confirm_dialog_negative);
    }

    @Override
    public void setTitle(CharSequence title) {
        titleView.setText(title);
        titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
    }

    public void setMessage(CharSequence message) {
        messageView.setText(message);
    }

    // the other names the app's screens give setMessage
    public void setMessageText(CharSequence message) {
        setMessage(message);
    }

    public void setContent(CharSequence message) {
        setMessage(message);
    }

    public void setPositiveButton(CharSequence text, View.OnClickListener listener) {
        positiveButton.setText(text);
        positiveButton.setOnClickListener(v -> {
            dismiss();
            listener.onClick(v);
        });
    }

    public void setNegativeButton(CharSequence text, View.OnClickListener listener) {
        negativeButton.setText(text);
        negativeButton.setOnClickListener(listener);
        negativeButton.setVisibility(View.VISIBLE);
    }

    /**
     * setPositiveButton with a text colour and size (sp); KEEP_COLOR and KEEP_SIZE keep the
     * layout's.
     */
    public void addPositiveButton(String text, int textColor, float textSize, View.OnClickListener listener) {
        setPositiveButton(text, listener);
        style(positiveButton, textColor, textSize);
    }

    public void addNegativeButton(String text, int textColor, float textSize, View.OnClickListener listener) {
        setNegativeButton(text, listener);
        style(negativeButton, textColor, textSize);
    }

    /**
     * Gravity constants of android.view.Gravity, e.g. 3 (LEFT).
     */
    public void setMessageGravity(int gravity) {
        messageView.setGravity(gravity);
    }

    private static void style(TextView button, int textColor, float textSize) {
        if (textColor != KEEP_COLOR) {
            button.setTextColor(textColor);
        }
        if (textSize != KEEP_SIZE) {
            button.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        }
    }
}
