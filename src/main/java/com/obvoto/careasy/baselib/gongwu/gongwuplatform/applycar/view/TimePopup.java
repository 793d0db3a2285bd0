package com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.view;

import android.app.Activity;
import android.widget.TextView;

import com.obvoto.careasy.R;

/**
 * End-time picker of the self-drive application: opened with the chosen start time, it offers
 * the times after it. getConfirmButton is its "previous step" button, which the screen binds to
 * reopen the start-time popup.
 */
public class TimePopup extends ApplyTimePicker {

    public TimePopup(Activity activity, TimePopupListener listener, String startTime) {
        super(activity, startTime, R.string.tbapply_end_time, listener::onEndTimeSelected);
    }

    public TextView getConfirmButton() {
        return previousStepButton();
    }

    public interface TimePopupListener {
        void onEndTimeSelected(String endTime);
    }
}
