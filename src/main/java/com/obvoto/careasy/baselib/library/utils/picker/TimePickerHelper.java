/*
 * Chains two dialogs and hands the result to the listener as one yyyy-MM-dd HH:mm string. A date
 * dialog opens preset to today; once a date is set, a 24-hour time dialog opens preset to the time
 * when show was called. Cancelling either dialog reports nothing.
 */
package com.obvoto.careasy.baselib.library.utils.picker;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.widget.DatePicker;
import android.widget.TimePicker;

import com.obvoto.careasy.baselib.library.utils.mykeyboard.OnTimeSelectedListener;

import java.util.Calendar;
import java.util.Locale;

/**
 * 日期时间选择：先选日期，再选时间，选完后以 yyyy-MM-dd HH:mm 交给回调
 */
public class TimePickerHelper {

    private OnTimeSelectedListener listener;

    /**
     * Returns a new helper on each call, so each caller has its own listener.
     */
    public static TimePickerHelper getInstance() {
        return new TimePickerHelper();
    }

    public TimePickerHelper setOnTimeSelectedListener(OnTimeSelectedListener listener) {
        this.listener = listener;
        return this;
    }

    public void show(final Context context) {
        final Calendar now = Calendar.getInstance();
        new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, final int year, final int month, final int day) {
                new TimePickerDialog(context, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hour, int minute) {
                        if (listener != null) {
                            // DatePicker months count from 0, hence month + 1: month 0, day 5,
                            // hour 9, minute 3 give -01-05 09:03. The listener is read only now,
                            // so with none set the choice is dropped.
                            listener.onTimeSelected(String.format(Locale.CHINA, "%04d-%02d-%02d %02d:%02d",
                                    year, month + 1, day, hour, minute));
                        }
                    }
                }, now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE), true).show();
            }
        }, now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH)).show();
    }
}
