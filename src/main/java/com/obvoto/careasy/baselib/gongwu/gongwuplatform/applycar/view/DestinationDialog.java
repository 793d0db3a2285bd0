package com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.view;

import android.app.Activity;

import com.obvoto.careasy.R;

/**
 * Start-time picker of the time-share rent application (the first step of the use-car time).
 * applyTimeLimit is the organ's apply-time control: minutes between now and the earliest start,
 * when it is a number.
 */
public class DestinationDialog extends ApplyTimePicker {

    public DestinationDialog(Activity activity, DestinationListener listener, String applyTimeLimit) {
        super(activity, null, R.string.tbapply_start_time, listener::onStartTimeSelected);
        setTimeLimit(applyTimeLimit);
    }

    public interface DestinationListener {
        void onStartTimeSelected(String startTime);
    }
}
