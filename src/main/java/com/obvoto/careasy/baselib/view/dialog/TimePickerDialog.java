package com.obvoto.careasy.baselib.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Locale;

/**
 * Picks a date and (in mode 0) a time of day, from a first year to ten years ahead. With the
 * bottom bar the listener gets the value when confirm is tapped; without it, on every change.
 * The listener gets the year's index in that range, the date and the hour and minute as two-digit
 * text.
 */
public class TimePickerDialog extends Dialog {

    public interface OnTimeSelectedListener {
        void onTimeSelected(int yearSpan, int year, int month, int day, String hour, String minute);
    }

    private final int firstYear;
    private final NumberPicker year;
    private final NumberPicker month;
    private final NumberPicker day;
    private final NumberPicker hour;
    private final NumberPicker minute;
    private final LinearLayout bottomBar;
    private boolean showBottomBar = true;
    private OnTimeSelectedListener listener;

    public TimePickerDialog(Activity activity, int firstYear, String title) {
        super(activity);
        this.firstYear = firstYear;
        Calendar now = Calendar.getInstance();
        year = picker(activity, firstYear, Math.max(firstYear, now.get(Calendar.YEAR) + 10));
        month = picker(activity, 1, 12);
        day = picker(activity, 1, 31);
        hour = picker(activity, 0, 23);
        minute = picker(activity, 0, 59);
        setDateTime(0, now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1, now.get(Calendar.DAY_OF_MONTH),
                now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE));
        NumberPicker.OnValueChangeListener changed = (picker, oldValue, newValue) -> {
            day.setMaxValue(daysInMonth());
            if (!showBottomBar) {
                report();
            }
        };
        for (NumberPicker picker : new NumberPicker[]{year, month, day, hour, minute}) {
            picker.setOnValueChangedListener(changed);
        }
        bottomBar = setPickers(this, activity, title, this::report, year, month, day, hour, minute);
    }

    /**
     * Lays out a picker dialog: the title, the pickers side by side and a bar of cancel and
     * confirm (confirm runs onConfirm). Returns the bar.
     */
    static LinearLayout setPickers(Dialog dialog, Activity activity, String title, Runnable onConfirm, NumberPicker... pickers) {
        LinearLayout row = new LinearLayout(activity);
        row.setGravity(Gravity.CENTER);
        for (NumberPicker picker : pickers) {
            row.addView(picker);
        }
        TextView titleView = new TextView(activity);
        titleView.setText(title);
        titleView.setGravity(Gravity.CENTER);
        titleView.setPadding(0, 24, 0, 24);
        Button cancel = new Button(activity);
        cancel.setText(android.R.string.cancel);
        cancel.setOnClickListener(v -> dialog.dismiss());
        Button ok = new Button(activity);
        ok.setText(android.R.string.ok);
        ok.setOnClickListener(v -> onConfirm.run());
        LinearLayout bar = new LinearLayout(activity);
        bar.addView(cancel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(ok, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        content.addView(titleView);
        content.addView(row);
        content.addView(bar);
        dialog.setContentView(content);
        return bar;
    }

    private static NumberPicker picker(Activity activity, int min, int max) {
        NumberPicker picker = new NumberPicker(activity);
        picker.setMinValue(min);
        picker.setMaxValue(max);
        return picker;
    }

    private int daysInMonth() {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year.getValue(), month.getValue() - 1, 1);
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    private void report() {
        if (listener != null) {
            listener.onTimeSelected(year.getValue() - firstYear, year.getValue(), month.getValue(), day.getValue(),
                    String.format(Locale.ROOT, "%02d", hour.getValue()), String.format(Locale.ROOT, "%02d", minute.getValue()));
        }
    }

    /** Shows the given date and time (the year's index follows from the year). */
    public void setDateTime(int yearSpan, int year, int month, int day, int hour, int minute) {
        this.year.setValue(Math.max(this.year.getMinValue(), Math.min(this.year.getMaxValue(), year)));
        this.month.setValue(Math.max(1, Math.min(12, month)));
        this.day.setMaxValue(daysInMonth());
        this.day.setValue(Math.max(1, Math.min(this.day.getMaxValue(), day)));
        this.hour.setValue(Math.max(0, Math.min(23, hour)));
        this.minute.setValue(Math.max(0, Math.min(59, minute)));
    }

    public void setShowBottomBar(boolean show) {
        showBottomBar = show;
        bottomBar.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /** 0: date and time of day; otherwise the date only. */
    public void setMode(int mode) {
        hour.setVisibility(mode == 0 ? View.VISIBLE : View.GONE);
        minute.setVisibility(mode == 0 ? View.VISIBLE : View.GONE);
    }

    /** The picker has a single layout, whatever the type asked for. */
    public void setLayoutType(int type) {
    }

    public void setOnTimeSelectedListener(OnTimeSelectedListener listener) {
        this.listener = listener;
    }
}
