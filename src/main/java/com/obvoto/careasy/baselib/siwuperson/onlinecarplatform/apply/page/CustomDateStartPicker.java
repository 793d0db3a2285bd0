package com.obvoto.careasy.baselib.siwuperson.onlinecarplatform.apply.page;

import android.app.AlertDialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.obvoto.careasy.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * One end of a date range: a date (and optionally time) picker limited to [begin, end], titled
 * with which end it picks. Its cancel view (id tv_cancle) is handed to the caller, which decides
 * what going back means (the end picker goes back to the start picker). Times are read and
 * returned as "yyyy-MM-dd HH:mm".
 */
public class CustomDateStartPicker {

    public interface DateSelectCallback {
        void onDateSelected(String time);
    }

    /** The same callback under the name the range screens use. */
    public interface OnDateSelectListener extends DateSelectCallback {
    }

    private static final String FORMAT = "yyyy-MM-dd HH:mm";

    private final Context context;
    private final DateSelectCallback callback;
    private final Calendar begin;
    private final Calendar end;
    private final String title;
    private final TextView cancelView;
    private boolean showTime;
    private AlertDialog dialog;

    /** isStart/isEnd say which end of the range this picker picks; the time shows on the start. */
    public CustomDateStartPicker(Context context, DateSelectCallback callback, String beginTime, String endTime,
                                 String title, boolean isStart, boolean isEnd) {
        this.context = context;
        this.callback = callback;
        this.begin = parse(beginTime);
        this.end = parse(endTime);
        this.title = title;
        this.showTime = isStart;
        cancelView = new TextView(context);
        cancelView.setId(R.id.tv_cancle);
        cancelView.setText(android.R.string.cancel);
        cancelView.setGravity(Gravity.CENTER);
        cancelView.setPadding(0, 24, 0, 24);
    }

    public void setShowTime(boolean showTime) {
        this.showTime = showTime;
    }

    public void showSpecificTime(boolean showTime) {
        setShowTime(showTime);
    }

    /** The platform pickers always wrap around; kept for the callers that ask for it. */
    public void setLoop(boolean loop) {
    }

    public void setIsLoop(boolean loop) {
        setLoop(loop);
    }

    public TextView getCancelView() {
        return cancelView;
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /** Opens the picker with the given time selected (kept within the range). */
    public void show(String time) {
        Calendar selected = parse(time);
        if (selected.before(begin)) {
            selected = (Calendar) begin.clone();
        }
        if (end.after(begin) && selected.after(end)) {
            selected = (Calendar) end.clone();
        }
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        final DatePicker datePicker = new DatePicker(context);
        datePicker.init(selected.get(Calendar.YEAR), selected.get(Calendar.MONTH), selected.get(Calendar.DAY_OF_MONTH), null);
        datePicker.setMinDate(begin.getTimeInMillis());
        if (end.after(begin)) {
            datePicker.setMaxDate(end.getTimeInMillis());
        }
        content.addView(datePicker);
        final TimePicker timePicker = new TimePicker(context);
        timePicker.setIs24HourView(true);
        timePicker.setHour(selected.get(Calendar.HOUR_OF_DAY));
        timePicker.setMinute(selected.get(Calendar.MINUTE));
        if (showTime) {
            content.addView(timePicker);
        }
        if (cancelView.getParent() instanceof LinearLayout) {
            ((LinearLayout) cancelView.getParent()).removeView(cancelView);
        }
        content.addView(cancelView);
        dismiss();
        dialog = new AlertDialog.Builder(context).setView(content).setTitle(title)
                .setPositiveButton(android.R.string.ok, (d, which) -> {
                    Calendar picked = Calendar.getInstance();
                    picked.clear();
                    picked.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(),
                            showTime ? timePicker.getHour() : 0, showTime ? timePicker.getMinute() : 0);
                    if (picked.before(begin)) {
                        picked = (Calendar) begin.clone();
                    }
                    if (callback != null) {
                        callback.onDateSelected(new SimpleDateFormat(FORMAT, Locale.CHINA).format(picked.getTime()));
                    }
                })
                .show();
    }

    private static Calendar parse(String time) {
        Calendar calendar = Calendar.getInstance();
        if (time == null) {
            return calendar;
        }
        try {
            SimpleDateFormat format = new SimpleDateFormat(FORMAT, Locale.CHINA);
            format.setLenient(false);
            calendar.setTime(format.parse(time.trim()));
        } catch (ParseException ignored) {
        }
        return calendar;
    }
}
