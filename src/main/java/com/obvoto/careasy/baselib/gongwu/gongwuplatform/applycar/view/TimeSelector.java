package com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.view;

import android.app.Activity;
import android.widget.TextView;

import com.obvoto.careasy.R;

/**
 * End-time picker of the time-share rent application: opened with the chosen start time, it
 * offers the times after it. Its "previous step" button goes back to the start-time dialog.
 */
public class TimeSelector extends ApplyTimePicker {

    public TimeSelector(Activity activity, TimeSelectListener listener, String startTime) {
        super(activity, startTime, R.string.tbapply_end_time, listener::onEndTimeSelected);
    }

    public TextView getCancelButton() {
        return previousStepButton();
    }

    public interface TimeSelectListener {
        void onEndTimeSelected(String endTime);
    }
}
