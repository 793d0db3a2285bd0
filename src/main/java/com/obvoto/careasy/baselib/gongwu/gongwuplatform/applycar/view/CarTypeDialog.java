package com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.view;

import android.app.Activity;

import com.obvoto.careasy.R;

/**
 * Start-time picker of the To-B order application (the first step of the use-car time; the
 * order screen opens the end-time dialog from its choice, except for network cars).
 */
public class CarTypeDialog extends ApplyTimePicker {

    /**
     * Network-car variant: with immediate (and no bookingLead) the start may be any time from now
     * on; otherwise DateTimePickerDialog's default lead time applies.
     */
    public CarTypeDialog(Activity activity, RoundTripListener listener, boolean bookingLead, boolean immediate) {
        super(activity, null, R.string.tbapply_start_time, listener::onStartTimeSelected);
        if (immediate && !bookingLead) {
            setTimeLimitMinutes(0);
        }
    }

    /** applyTimeLimit: the organ's apply-time control, minutes between now and the earliest start. */
    public CarTypeDialog(Activity activity, RoundTripListener listener, String applyTimeLimit) {
        super(activity, null, R.string.tbapply_start_time, listener::onStartTimeSelected);
        setTimeLimit(applyTimeLimit);
    }

    public interface RoundTripListener {
        void onStartTimeSelected(String startTime);
    }
}
