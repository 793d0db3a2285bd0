package com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.view;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.TextView;

import com.obvoto.careasy.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The part the To-B apply screens' start- and end-time pickers share: a DateTimePickerDialog whose
 * choice is handed on as "yyyy-MM-dd HH:mm". minTime is the time the choice must come after (the
 * start time for an end-time picker, now for a start-time picker).
 */
class ApplyTimePicker {
    private static final String FORMAT = "yyyy-MM-dd HH:mm";

    private final Activity activity;
    private DateTimePickerDialog dialog;
    private String minTime;
    private final int titleRes;
    /** Minutes the chosen time must lie after now (DateTimePickerDialog's rule; 30 by default). */
    private int timeLimitMinutes = 30;

    private final TimeChosen chosen;

    /** Receives the chosen time, "yyyy-MM-dd HH:mm". */
    interface TimeChosen {
        void onTimeChosen(String time);
    }

    ApplyTimePicker(Activity activity, String minTime, int titleRes, TimeChosen chosen) {
        this.activity = activity;
        this.minTime = minTime;
        this.titleRes = titleRes;
        this.chosen = chosen;
    }

    private static String now() {
        return new SimpleDateFormat(FORMAT, Locale.CHINA).format(new Date());
    }

    /**
     * The organ's apply-time control (minutes between now and the earliest start) when it is a
     * number; otherwise the default stays.
     */
    void setTimeLimit(String minutes) {
        try {
            timeLimitMinutes = Integer.parseInt(minutes.trim());
        } catch (Exception e) {
            return;
        }
        dialog = null;
    }

    void setTimeLimitMinutes(int minutes) {
        timeLimitMinutes = minutes;
        dialog = null;
    }

    /** The time the choice must come after (an end-time picker's start time). */
    public void setStartTime(String minTime) {
        this.minTime = minTime;
        dialog = null;
    }

    public void show() {
        if (dialog == null) {
            dialog = new DateTimePickerDialog(activity, true, TextUtils.isEmpty(minTime) ? now() : minTime);
            dialog.timeLimitMinutes = timeLimitMinutes;
            dialog.setOnDateSelectedListener(new DateTimePickerDialog.OnDateSelectedListener() {
                @Override
                public void onDateSelected(int offset, int year, int month, int day, String hour, String minute) {
                    chosen.onTimeChosen(String.format(Locale.CHINA, "%04d-%02d-%02d %02d:%02d", year, month, day,
                            Integer.parseInt(hour.trim()), Integer.parseInt(minute.trim())));
                }
            });
        }
        dialog.show();
        TextView title = (TextView) dialog.findViewById(R.id.tv_dialog_title);
        if (title != null) {
            title.setText(titleRes);
        }
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /** The dialog's "previous step" button (id btn_dialog_cancel); there once shown. */
    TextView previousStepButton() {
        return dialog == null ? null : dialog.getCancelButton();
    }
}
