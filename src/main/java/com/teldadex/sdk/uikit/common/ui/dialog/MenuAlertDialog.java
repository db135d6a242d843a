/*
 * Shows a title and a vertical list of text items built in code. Each item dismisses the dialog
 * before running its Runnable, and clearItems empties the list so it can be refilled.
 */
package com.teldadex.sdk.uikit.common.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teldadex.sdk.uikit.R;

/**
 * A list of menu items under an optional title; tapping an item closes the dialog and runs its
 * action.
 */
public class MenuAlertDialog extends Dialog {

    private final TextView titleView;
    private final LinearLayout itemsLayout;

    public MenuAlertDialog(Context context) {
        super(context, R.style.dialog_default_style);
        setContentView(R.layout.uikit_menu_dialog);
        titleView = findViewById(R.id.menu_dialog_title);
        itemsLayout = findViewById(R.id.menu_dialog_items);
        // A tap outside the dialog closes it without running any item.
        setCanceledOnTouchOutside(true);
    }

    @Override
    public void setTitle(int titleId) {
        titleView.setText(titleId);
        // The title view is shown only once a title is set through this method.
        titleView.setVisibility(View.VISIBLE);
    }

    public void addItem(String text, Runnable action) {
        TextView item = new TextView(getContext());
        item.setText(text);
        item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        item.setTextColor(getContext().getResources().getColor(R.color.widgets_text_primary));
        // Converts 14 dp to pixels for this screen's density, e.g. 28 px at density 2.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14,
                getContext().getResources().getDisplayMetrics());
        item.setPadding(padding, padding, padding, padding);
        item.setOnClickListener(v -> {
            // Dismissing first means the action runs with this dialog already closing, so it can
            // open another dialog or screen.
            dismiss();
            action.run();
        });
        itemsLayout.addView(item);
    }

    public void clearItems() {
        itemsLayout.removeAllViews();
    }
}
