package com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.view;

import android.app.Activity;

import com.obvoto.careasy.R;

/**
 * Start-time picker of the self-drive application (the first step of the use-car time).
 * applyTimeLimit is the organ's apply-time control (controlApplyTime): minutes between now and
 * the earliest start, when it is a number.
 */
public class AddressPopup extends ApplyTimePicker {

    public AddressPopup(Activity activity, AddressPopupListener listener, String applyTimeLimit) {
        super(activity, null, R.string.tbapply_start_time, listener::onStartTimeSelected);
        setTimeLimit(applyTimeLimit);
    }

    public interface AddressPopupListener {
        void onStartTimeSelected(String startTime);
    }
}
