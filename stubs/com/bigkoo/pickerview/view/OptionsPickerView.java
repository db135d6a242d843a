// Stand-in for Android-PickerView's options picker (com.bigkoo.pickerview, not served by the
// registry): a bar with cancel, title and submit over one to three linked wheels (the platform's
// NumberPicker, which keeps its own row count and spacing), shown in a dialog at the bottom or over
// the activity's content. Submit hands the chosen indexes to the listener.
package com.bigkoo.pickerview.view;

import android.app.Activity;
import android.app.Dialog;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;

import java.util.List;

/**
 * The constructor builds a bar of cancel, title and submit texts over three NumberPickers that
 * start hidden. setPicker stores up to three nested lists and fill cascades them: wheel 0 takes
 * the first list, wheel 1 the sublist at wheel 0's index and wheel 2 the one at both indexes, and
 * a change on wheel 0 or 1 refills the wheels after it. A level with no list stays hidden at value
 * 0, so submit reports 0 for it; each wheel keeps its index, clamped to the new list's end, unless
 * restoreItem resets it to 0.
 */
public class OptionsPickerView<T> {

    private final OptionsPickerBuilder options;
    private final FrameLayout root;
    private final LinearLayout container;
    private final NumberPicker[] wheels = new NumberPicker[3];
    private Dialog dialog;
    private List<T> items1;
    private List<List<T>> items2;
    private List<List<List<T>>> items3;

    public OptionsPickerView(OptionsPickerBuilder options) {
        this.options = options;
        root = new FrameLayout(options.context);
        container = new LinearLayout(options.context);
        container.setOrientation(LinearLayout.VERTICAL);
        container.setBackgroundColor(options.bgColor);
        container.setClickable(true);
        LinearLayout bar = new LinearLayout(options.context);
        bar.setBackgroundColor(options.titleBgColor);
        bar.addView(text(options.cancelText, options.cancelColor, options.subCalSize, v -> dismiss()));
        TextView title = text(options.titleText, options.titleColor, options.titleSize, null);
        title.setGravity(Gravity.CENTER);
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(text(options.submitText, options.submitColor, options.subCalSize, v -> {
            if (options.listener != null) {
                options.listener.onOptionsSelect(wheels[0].getValue(), wheels[1].getValue(), wheels[2].getValue(), v);
            }
            dismiss();
        }));
        container.addView(bar);
        LinearLayout wheelRow = new LinearLayout(options.context);
        for (int i = 0; i < 3; i++) {
            wheels[i] = new NumberPicker(options.context);
            wheels[i].setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
            wheels[i].setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, options.contentTextSize,
                    options.context.getResources().getDisplayMetrics()));
            wheels[i].setVisibility(View.GONE);
            wheelRow.addView(wheels[i], new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        wheels[0].setOnValueChangedListener((p, oldVal, newVal) -> fill(1));
        wheels[1].setOnValueChangedListener((p, oldVal, newVal) -> fill(2));
        container.addView(wheelRow);
        root.addView(container, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        if (options.dialog) {
            dialog = new Dialog(options.context);
            dialog.requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
            dialog.setContentView(root);
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            dialog.setCanceledOnTouchOutside(options.outSideCancelable);
        } else if (options.outSideCancelable) {
            root.setOnClickListener(v -> dismiss());
        }
    }

    private TextView text(String s, int color, int sizeSp, View.OnClickListener click) {
        TextView view = new TextView(options.context);
        view.setText(s);
        view.setTextColor(color);
        view.setTextSize(sizeSp);
        int pad = (int) (12 * options.context.getResources().getDisplayMetrics().density);
        view.setPadding(pad, pad, pad, pad);
        view.setOnClickListener(click);
        return view;
    }

    public void setPicker(List<T> options1Items) {
        setPicker(options1Items, null, null);
    }

    public void setPicker(List<T> options1Items, List<List<T>> options2Items, List<List<List<T>>> options3Items) {
        items1 = options1Items;
        items2 = options2Items;
        items3 = options3Items;
        fill(0);
    }

    public void setSelectOptions(int option1) {
        if (items1 != null && option1 >= 0 && option1 < items1.size()) {
            wheels[0].setValue(option1);
            fill(1);
        }
    }

    /** Fills wheel {@code level} and the ones after it from the selection of the wheels before. */
    private void fill(int level) {
        for (int i = level; i < 3; i++) {
            List<?> items = i == 0 ? items1
                    : i == 1 ? (items2 == null || items2.size() <= wheels[0].getValue() ? null : items2.get(wheels[0].getValue()))
                    : (items3 == null || items3.size() <= wheels[0].getValue()
                    || items3.get(wheels[0].getValue()).size() <= wheels[1].getValue() ? null
                    : items3.get(wheels[0].getValue()).get(wheels[1].getValue()));
            NumberPicker wheel = wheels[i];
            int keep = options.restoreItem ? 0 : wheel.getValue();
            wheel.setDisplayedValues(null);
            if (items == null || items.isEmpty()) {
                wheel.setMinValue(0);
                wheel.setMaxValue(0);
                wheel.setVisibility(View.GONE);
                continue;
            }
            String[] names = new String[items.size()];
            for (int k = 0; k < names.length; k++) {
                names[k] = String.valueOf(items.get(k));
            }
            wheel.setMinValue(0);
            wheel.setMaxValue(names.length - 1);
            wheel.setDisplayedValues(names);
            wheel.setValue(Math.min(keep, names.length - 1));
            wheel.setWrapSelectorWheel(options.cyclic[i]);
            wheel.setVisibility(View.VISIBLE);
        }
    }

    public void show() {
        if (dialog != null) {
            dialog.show();
        } else if (root.getParent() == null && options.context instanceof Activity) {
            ((ViewGroup) ((Activity) options.context).findViewById(android.R.id.content)).addView(root,
                    new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    private void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        } else if (root.getParent() != null) {
            ((ViewGroup) root.getParent()).removeView(root);
        }
    }

    public Dialog getDialog() {
        return dialog;
    }

    public ViewGroup getDialogContainerLayout() {
        return container;
    }
}
