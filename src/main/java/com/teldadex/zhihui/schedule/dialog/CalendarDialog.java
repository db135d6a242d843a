/*
 * Collects a date, time, reminder and repeat choice for a task and writes them into it when 确定 is
 * pressed. The calendar and the time picker both edit one shared Calendar, so whatever it holds at
 * that moment is what gets saved. The reminder and repeat values are the positions of the checked
 * buttons in their radio groups. The listener is told only after the task has been filled in and
 * the dialog dismissed.
 */
package com.teldadex.zhihui.schedule.dialog;

import android.content.Context;
import android.os.Bundle;
import android.widget.CalendarView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.teldadex.zhihui.R;
import com.teldadex.zhihui.schedule.model.DailyTaskModel;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * The schedule's time: a day of the calendar, the hour and minute (TimePickerDialog), the reminder
 * (alertTimeType 0 none, 1 on time, 2 15 minutes and 3 an hour before, alertTime the moment it
 * rings) and the repeat (repetitionType 0 none, 1 daily, 2 weekly, 3 monthly); 确定 writes them
 * into the task ("yyyy-MM-dd HH:mm") and tells the listener.
 */
public class CalendarDialog extends android.app.Dialog {

    public interface OnTaskUpdatedListener {
        void onTaskUpdated(DailyTaskModel task);
    }

    private static final int[] ALERT_MINUTES = {0, 0, 15, 60};
    private final DailyTaskModel task;
    /**
     * Starts at the moment the dialog is built, not at the task's old time; every picker edits
     * this one instance.
     */
    private final Calendar time = Calendar.getInstance();
    private OnTaskUpdatedListener listener;

    public CalendarDialog(Context context, DailyTaskModel task) {
        super(context, R.style.dialog_default_style);
        this.task = task;
        time.set(Calendar.SECOND, 0);
    }

    public void setOnTaskUpdatedListener(OnTaskUpdatedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_schedule_calendar);
        CalendarView calendar = findViewById(R.id.calendarView);
        calendar.setDate(time.getTimeInMillis());
        // CalendarView gives a zero-based month, which is what Calendar.set expects; the hour and
        // minute already chosen are kept.
        calendar.setOnDateChangeListener((view, year, month, day) -> time.set(year, month, day));
        TextView timeView = findViewById(R.id.tvCalendarTime);
        timeView.setOnClickListener(v -> {
            TimePickerDialog picker = new TimePickerDialog(getContext(), time.get(Calendar.HOUR_OF_DAY), time.get(Calendar.MINUTE));
            picker.setListener((hour, minute) -> {
                time.set(Calendar.HOUR_OF_DAY, hour);
                time.set(Calendar.MINUTE, minute);
                // Pads both parts to two digits, so a pick of 9 and 5 shows "09:05".
                timeView.setText(String.format(Locale.CHINA, "%02d:%02d", hour, minute));
                picker.dismiss();
            });
            picker.show();
        });
        findViewById(R.id.tvCalendarCancel).setOnClickListener(v -> dismiss());
        findViewById(R.id.tvCalendarConfirm).setOnClickListener(v -> {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
            // The type is the checked button's child position, so the buttons' order in the layout
            // must match the numbering in the class comment.
            int alert = indexOf((RadioGroup) findViewById(R.id.rgAlert));
            task.setTodoTime(format.format(time.getTime()));
            task.setAlertTimeType(alert);
            task.setAlertTime(alert == 0 ? "" : format.format(time.getTimeInMillis() - ALERT_MINUTES[alert] * 60000L));
            task.setRepetitionType(indexOf((RadioGroup) findViewById(R.id.rgRepeat)));
            dismiss();
            // The listener is optional; without one, the task is still updated in place.
            if (listener != null) {
                listener.onTaskUpdated(task);
            }
        });
    }

    private static int indexOf(RadioGroup group) {
        // Looks up the checked button by its id and returns its position among all the group's
        // children, so any non-button child placed before it shifts the number.
        return group.indexOfChild(group.findViewById(group.getCheckedRadioButtonId()));
    }
}
