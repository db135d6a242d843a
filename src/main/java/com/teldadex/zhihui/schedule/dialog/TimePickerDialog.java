/*
 * Lets the user pick an hour and minute on two wheels and hands the pair to a listener when
 * confirmed. The hour and minute fields start from the constructor values, which position the
 * wheels when onCreate builds them. Each later wheel selection overwrites them, so they track the
 * latest choice. Clearing moves both wheels to position 0. Confirming reports the current values
 * without closing the dialog, while cancelling only dismisses it.
 */
package com.teldadex.zhihui.schedule.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.teldadex.zhihui.R;

import java.util.ArrayList;
import java.util.List;

public class TimePickerDialog extends Dialog {

    /**
     * Hour in 0–23 and minute in 0–59, used directly as wheel positions because labels are indexed
     * from 0.
     */
    private int hour = 0;
    private int minute = 0;
    private CycleWheelView hourWheelView;
    private CycleWheelView minuteWheelView;
    private OnTimeSelectedListener listener;

    public interface OnTimeSelectedListener {
        void onTimeSelected(int hour, int minute);
    }

    public void setListener(OnTimeSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * Delegates to the one-argument constructor for the dialog style, then stores the initial time
     * that onCreate selects on the wheels.
     */
    protected TimePickerDialog(@NonNull Context context, int hour, int minute) {
        this(context);
        this.hour = hour;
        this.minute = minute;
    }

    private void setupHourWheel() {
        List<String> hourLabels = new ArrayList<>();
        // Builds 24 labels, each the number followed by a unit character, so the label index
        // equals the hour, e.g. position 7 is hour 7.
        for (int i = 0; i < 24; i++) {
            hourLabels.add(i + "时");
        }
        hourWheelView.setLabels(hourLabels);
        // Selecting the initial hour needs the wheel found and its labels set first.
        hourWheelView.setSelection(hour);

        hourWheelView.setLabelColor(getContext().getResources().getColor(R.color.color_text_333333));
        // Selected and unselected labels share one color.
        hourWheelView.setLabelSelectColor(getContext().getResources().getColor(R.color.color_text_333333));
    }

    private void setupMinuteWheel() {
        minuteWheelView = findViewById(R.id.minuteWheelView);
        List<String> minuteLabels = new ArrayList<>();
        // Builds 60 labels so the position equals the minute.
        for (int i = 0; i < 60; i++) {
            minuteLabels.add(i + "分");
        }
        minuteWheelView.setLabels(minuteLabels);
        minuteWheelView.setSelection(minute);

        minuteWheelView.setLabelColor(getContext().getResources().getColor(R.color.color_text_333333));
        minuteWheelView.setLabelSelectColor(getContext().getResources().getColor(R.color.color_text_333333));
    }

    private void findWheelViews() {
        hourWheelView = findViewById(R.id.hourWheelView);
        minuteWheelView = findViewById(R.id.minuteWheelView);
    }

    protected TimePickerDialog(@NonNull Context context) {
        super(context, R.style.dialog_default_style);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_time_picker);
        // Order matters: the wheels must be looked up before setup, and their labels must be
        // filled before the selection listeners record positions.
        findWheelViews();
        setupHourWheel();
        setupMinuteWheel();
        bindListeners();
    }

    private void bindListeners() {
        findViewById(R.id.clearTime).setOnClickListener(v -> {
            hourWheelView.setSelection(0);
            minuteWheelView.setSelection(0);
        });
        // Each wheel writes its position straight into its field, e.g. choosing the label at
        // position 8 sets minute to 8.
        hourWheelView.setOnWheelItemSelectedListener((position, label) -> hour = position);
        minuteWheelView.setOnWheelItemSelectedListener((position, label) -> minute = position);

        findViewById(R.id.buttonCancel).setOnClickListener(v -> dismiss());
        // Reports the stored values; the dialog stays open unless the listener closes it.
        findViewById(R.id.buttonComplete).setOnClickListener(v ->
                listener.onTimeSelected(hour, minute));
    }
}
