/*
 * Shows a platform date picker, with an optional 24-hour time picker below it, in an AlertDialog,
 * and hands the picked moment to the callback as text. The constructor parses the range ends once.
 * Each show call parses the starting time, clamps it into the range and builds fresh pickers. The
 * OK button rebuilds a Calendar from the pickers and formats it with the same pattern that parse
 * reads first.
 */
package com.obvoto.careasy.baselib.siwuperson.onlinecarplatform.apply.page;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TimePicker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * A date (and optionally time) picker dialog limited to the range [begin, end]. Times are read
 * and returned as "yyyy-MM-dd HH:mm".
 */
public class CustomDatePicker {

    public interface DateSelectCallback {
        void onDateSelected(String time);
    }

    private static final String FORMAT = "yyyy-MM-dd HH:mm";

    private final Context context;
    private final DateSelectCallback callback;
    private final Calendar begin;
    private final Calendar end;
    private final String title;
    private boolean showTime = true;
    private AlertDialog dialog;

    public CustomDatePicker(Context context, DateSelectCallback callback, String beginTime, String endTime) {
        this(context, callback, beginTime, endTime, null, true, false);
    }

    public CustomDatePicker(Context context, DateSelectCallback callback, String beginTime, String endTime,
                            String title, boolean showTime, boolean loop) {
        this.context = context;
        this.callback = callback;
        // parse never returns null: a null or unreadable text yields the current moment, so an
        // unparseable bound becomes "now".
        this.begin = parse(beginTime);
        this.end = parse(endTime);
        this.title = title;
        this.showTime = showTime;
    }

    /** Whether hours and minutes can be picked; without them the time of day is 00:00. */
    public void setShowTime(boolean showTime) {
        this.showTime = showTime;
    }

    /** The platform pickers always wrap around; kept for the callers that ask for it. */
    public void setLoop(boolean loop) {
    }

    /** Opens the dialog with the given time selected (clamped into the range). */
    public void show(String time) {
        // Clamping to a clone keeps begin and end unchanged; if the requested time lies before
        // begin, the dialog opens on begin itself.
        Calendar selected = parse(time);
        if (begin != null && selected.before(begin)) {
            selected = (Calendar) begin.clone();
        }
        if (end != null && selected.after(end)) {
            selected = (Calendar) end.clone();
        }
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        final DatePicker datePicker = new DatePicker(context);
        datePicker.init(selected.get(Calendar.YEAR), selected.get(Calendar.MONTH), selected.get(Calendar.DAY_OF_MONTH), null);
        if (begin != null) {
            datePicker.setMinDate(begin.getTimeInMillis());
        }
        if (end != null) {
            datePicker.setMaxDate(end.getTimeInMillis());
        }
        content.addView(datePicker);
        final TimePicker timePicker = new TimePicker(context);
        timePicker.setIs24HourView(true);
        // The time picker is preset even when it stays hidden, but its values are read only when
        // showTime is set.
        timePicker.setHour(selected.get(Calendar.HOUR_OF_DAY));
        timePicker.setMinute(selected.get(Calendar.MINUTE));
        if (showTime) {
            content.addView(timePicker);
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setView(content)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, (d, which) -> {
                    Calendar picked = Calendar.getInstance();
                    // clear() zeroes the seconds and milliseconds that getInstance() takes from
                    // the current time, so the result and the comparison with begin rest only on
                    // the picked fields.
                    picked.clear();
                    picked.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(),
                            showTime ? timePicker.getHour() : 0, showTime ? timePicker.getMinute() : 0);
                    // A pick on begin's day at an earlier hour or minute is moved up to begin
                    // itself.
                    if (begin != null && picked.before(begin)) {
                        picked.setTimeInMillis(begin.getTimeInMillis());
                    }
                    if (callback != null) {
                        callback.onDateSelected(format(picked.getTime()));
                    }
                });
        if (title != null) {
            builder.setTitle(title);
        }
        dialog = builder.show();
    }

    private static String format(Date date) {
        // Locale.CHINA fixes the digits and symbols used, so the output matches the pattern that
        // parse reads whatever the device locale is.
        return new SimpleDateFormat(FORMAT, Locale.CHINA).format(date);
    }

    private static Calendar parse(String time) {
        Calendar calendar = Calendar.getInstance();
        if (time == null) {
            return calendar;
        }
        // Patterns are tried in order with lenient parsing off, so out-of-range fields fail
        // instead of rolling over; a text with only a date parses by the last pattern, at
        // midnight.
        String[] patterns = {FORMAT, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd"};
        for (String pattern : patterns) {
            try {
                SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.CHINA);
                format.setLenient(false);
                calendar.setTime(format.parse(time.trim()));
                return calendar;
            } catch (ParseException ignored) {
            }
        }
        return calendar;
    }
}
