/*
 * Builds a popup of Android DatePickers in code, with a confirm button, inside a ScrollView. show
 * or showRange sets the pickers and opens the popup at the bottom. Confirm reads the pickers as
 * midnight dates, puts them in order, closes the popup and hands the pair to the listener. In
 * single-trip mode only the start picker is shown, and the listener gets the same date twice.
 */
package com.obvoto.careasy.reimbursement.calendar.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;

import com.obvoto.careasy.R;
import com.obvoto.careasy.reimbursement.calendar.util.DateSelectListener;

import java.util.Calendar;
import java.util.Date;

/**
 * A popup to pick the dates of a reimbursement: a start and an end date, or, for a single trip,
 * one date that is both. The picked dates go to the DateSelectListener.
 */
public class DatePopup extends PopupWindow {

    private final DateSelectListener listener;
    private final boolean singleTrip;
    private final DatePicker startPicker;
    private final DatePicker endPicker;

    public DatePopup(Context context, DateSelectListener listener, boolean singleTrip) {
        super(context);
        this.listener = listener;
        this.singleTrip = singleTrip;
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(Color.WHITE);
        startPicker = new DatePicker(context);
        // Created even for a single trip, so showRange can always set it; it is just never added
        // to the layout.
        endPicker = new DatePicker(context);
        content.addView(startPicker);
        if (!singleTrip) {
            content.addView(endPicker);
        }
        Button okButton = new Button(context);
        okButton.setText(R.string.reimbursement_certain);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Date start = dateOf(startPicker);
                // For a single trip the hidden end picker is ignored.
                Date end = DatePopup.this.singleTrip ? start : dateOf(endPicker);
                // Puts the dates in order: a start of day 10 and an end of day 5 reach the
                // listener as 5, then 10.
                if (end.before(start)) {
                    Date t = start;
                    start = end;
                    end = t;
                }
                // Closes the popup before the listener runs, so the listener may open another
                // popup at once.
                dismiss();
                DatePopup.this.listener.onDateRangeSet(start, end);
            }
        });
        content.addView(okButton);
        // Lets the column scroll when two pickers and the button are taller than the window.
        ScrollView scroll = new ScrollView(context);
        scroll.addView(content);
        setContentView(scroll);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable, touchable outside and given a background, so a touch outside closes the
        // popup.
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
    }

    /** Opens the popup on today's date. */
    public void show(View anchor) {
        Date today = new Date();
        showRange(anchor, today, today);
    }

    /** Opens the popup on the range picked before. */
    public void showRange(View anchor, Date start, Date end) {
        setDate(startPicker, start);
        // Always set, even when hidden, so both pickers stay in a valid state.
        setDate(endPicker, end);
        showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
    }

    private static void setDate(DatePicker picker, Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        // Calendar.MONTH and DatePicker months both start at 0, so no shift is needed.
        picker.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
    }

    private static Date dateOf(DatePicker picker) {
        Calendar c = Calendar.getInstance();
        // Clears the current time of day so every date is midnight; equal days then compare equal,
        // and before() only ever looks at the day.
        c.clear();
        c.set(picker.getYear(), picker.getMonth(), picker.getDayOfMonth());
        return c.getTime();
    }
}
