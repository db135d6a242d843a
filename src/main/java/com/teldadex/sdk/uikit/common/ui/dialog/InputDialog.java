/*
 * Dialog for entering one line of text. Callers set the title, hint, initial text, input type and
 * button labels and listeners, then read the text back with getInputText. A text watcher installed
 * in the constructor rewrites the "typed/max" counter after every edit. setMaxLength installs the
 * length filter and writes the counter once itself, because the watcher only runs when the text
 * changes.
 */
package com.teldadex.sdk.uikit.common.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.teldadex.sdk.uikit.R;

/**
 * Dialog with a title, one text field and two buttons. The buttons do not dismiss by themselves;
 * their listeners do.
 */
public class InputDialog extends Dialog {

    private final TextView titleView;
    private final EditText editText;
    private final TextView countView;
    private final TextView positiveButton;
    private final TextView negativeButton;
    /**
     * Read by the text watcher on each edit; it is 0 until setMaxLength is called.
     */
    private int maxLength;

    public InputDialog(Context context) {
        super(context, R.style.dialog_default_style);
        setContentView(R.layout.uikit_input_dialog);
        titleView = findViewById(R.id.input_dialog_title);
        editText = findViewById(R.id.input_dialog_edit);
        countView = findViewById(R.id.input_dialog_count);
        positiveButton = findViewById(R.id.input_dialog_positive);
        negativeButton = findViewById(R.id.input_dialog_negative);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                countView.setText(s.length() + "/" + maxLength);
            }
        });
    }

    public void setTitleText(CharSequence title) {
        titleView.setText(title);
    }

    public void setHintText(CharSequence hint) {
        editText.setHint(hint);
    }

    public void setInputText(CharSequence text) {
        editText.setText(text);
        // Puts the cursor after the last character so typing continues the given text.
        editText.setSelection(editText.length());
    }

    public String getInputText() {
        return editText.getText().toString();
    }

    /**
     * Longer input is cut at max; showCount shows "typed/max" under the field.
     */
    public void setMaxLength(int max, boolean showCount) {
        maxLength = max;
        // Replaces any filters the field had; the LengthFilter drops characters past max, whether
        // they are typed, pasted or set afterwards with setInputText.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(max)});
        // Example: with "abc" already in the field and max 20, the counter reads "3/20" straight
        // away.
        countView.setText(editText.length() + "/" + max);
        countView.setVisibility(showCount ? View.VISIBLE : View.GONE);
    }

    public void setInputType(int type) {
        editText.setInputType(type);
    }

    public void setPositiveButton(int textRes, View.OnClickListener listener) {
        positiveButton.setText(textRes);
        positiveButton.setOnClickListener(listener);
    }

    public void setNegativeButton(int textRes, View.OnClickListener listener) {
        negativeButton.setText(textRes);
        negativeButton.setOnClickListener(listener);
    }
}
