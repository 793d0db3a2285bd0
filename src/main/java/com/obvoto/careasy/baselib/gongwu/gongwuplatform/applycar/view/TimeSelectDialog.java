package com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.view;

import android.app.Activity;
import android.widget.TextView;

import com.obvoto.careasy.R;

/**
 * End-time picker of the To-B order application: opened with the chosen start time, it offers
 * the times after it. Its "previous step" button goes back to the start-time dialog.
 */
public class TimeSelectDialog extends ApplyTimePicker {

    public TimeSelectDialog(Activity activity, OnTimeSelectedListener listener, String startTime) {
        super(activity, startTime, R.string.tbapply_end_time, listener::onEndTimeSelected);
    }

    public TextView getCancelButton() {
        return previousStepButton();
    }

    public interface OnTimeSelectedListener {
        void onEndTimeSelected(String endTime);
    }
}
