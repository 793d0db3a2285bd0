package com.obvoto.careasy.baselib.base.ui.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.obvoto.careasy.baselib.view.DateTimePickerDialog;

import java.util.Calendar;
import java.util.Date;

/**
 * The date-and-time picker of the task and dispatch screens: years from the earliest date allowed
 * (minDate, else this year) on; the picker type given with the start value comes back with the
 * choice, so a caller can reopen the picker as it was. Style 1 shows it at the bottom of the
 * screen; sizeRatio is its width in percent of the screen's.
 */
public class DateTimePickerDialog2 extends DateTimePickerDialog {

    /** Chosen: the picker type, year, month (1-12), day, hour and minute text. */
    public interface OnTimeSetListener {
        void onTimeSet(int type, int year, int month, int day, String hour, String minute);
    }

    public int sizeRatio = 100;
    /** The caller's kind of picker (100, 1000, ...); kept for the caller, the dialog does not read it. */
    public int dialogType;

    private int pickerType;
    private int style;

    public DateTimePickerDialog2(Context context, boolean forward, Date minDate) {
        super(context, forward, minYear(minDate), minYear(minDate) + 60, false, null);
    }

    private static int minYear(Date minDate) {
        Calendar calendar = Calendar.getInstance();
        if (minDate != null) {
            calendar.setTime(minDate);
        }
        return calendar.get(Calendar.YEAR);
    }

    public void setPickerTitle(String title) {
        setTitleText(title);
    }

    /** The start value (month 1-12) and the picker type that comes back with the choice. */
    public void setInitialDate(int type, int year, int month, int day, int hour, int minute) {
        pickerType = type;
        setDateTime(type, year, month, day, hour, minute);
    }

    public void setStyle(int style) {
        this.style = style;
    }

    public void setOnTimeSetListener(final OnTimeSetListener listener) {
        setOnDateTimeSelectedListener(new OnDateTimeSelectedListener() {
            @Override
            public void onTimeSelected(int yearIndex, int year, int month, int day, String hour, String minute) {
                listener.onTimeSet(pickerType, year, month, day, hour, minute);
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = getContext().getResources().getDisplayMetrics().widthPixels * sizeRatio / 100;
            window.setAttributes(params);
            window.setGravity(style == 1 ? Gravity.BOTTOM : Gravity.CENTER);
        }
    }
}
