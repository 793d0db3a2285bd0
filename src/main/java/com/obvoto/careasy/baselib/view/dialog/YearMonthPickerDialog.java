package com.obvoto.careasy.baselib.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.NumberPicker;

import java.util.Calendar;

/**
 * Picks a year (from a first year up to this year) and, in mode 1, a month. The listener gets
 * the year's index in that range, the year and the month (1-12).
 */
public class YearMonthPickerDialog extends Dialog {

    public interface OnDateSelectedListener {
        void onDateSelected(int yearIndex, int year, int month);
    }

    private final int firstYear;
    private final NumberPicker yearPicker;
    private final NumberPicker monthPicker;
    private OnDateSelectedListener listener;

    public YearMonthPickerDialog(Activity activity, int firstYear, String title) {
        super(activity);
        this.firstYear = firstYear;
        int lastYear = Math.max(firstYear, Calendar.getInstance().get(Calendar.YEAR));
        yearPicker = new NumberPicker(activity);
        yearPicker.setMinValue(firstYear);
        yearPicker.setMaxValue(lastYear);
        yearPicker.setValue(lastYear);
        monthPicker = new NumberPicker(activity);
        monthPicker.setMinValue(1);
        monthPicker.setMaxValue(12);
        monthPicker.setValue(Calendar.getInstance().get(Calendar.MONTH) + 1);
        monthPicker.setVisibility(View.GONE);

        TimePickerDialog.setPickers(this, activity, title, () -> {
            dismiss();
            if (listener != null) {
                listener.onDateSelected(yearPicker.getValue() - this.firstYear, yearPicker.getValue(), monthPicker.getValue());
            }
        }, yearPicker, monthPicker);
    }

    /** Shows year and month (and the index of the year, which follows from the year). */
    public void setDate(int yearIndex, int year, int month) {
        yearPicker.setValue(Math.max(yearPicker.getMinValue(), Math.min(yearPicker.getMaxValue(), year)));
        monthPicker.setValue(Math.max(1, Math.min(12, month)));
    }

    /** 1: pick a year and a month; otherwise a year only. */
    public void setMode(int mode) {
        monthPicker.setVisibility(mode == 1 ? View.VISIBLE : View.GONE);
    }

    public void setOnDateSelectedListener(OnDateSelectedListener listener) {
        this.listener = listener;
    }
}
