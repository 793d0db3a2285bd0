/*
 * Builds a plain AlertDialog whose title and message come from two string-resource hooks. A
 * subclass shows a different rule by overriding just those hooks. The OK button has no listener,
 * so pressing it only closes the dialog.
 */
package com.obvoto.careasy.drivertask.tongqin.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;

import com.obvoto.careasy.drivertask.R;

/**
 * Explains how a commute task's on-time rate is counted.
 */
public class OnTimeRateRuleDialog extends DialogFragment {

    public static OnTimeRateRuleDialog newInstance() {
        return new OnTimeRateRuleDialog();
    }

    /**
     * This is an override point, read once each time onCreateDialog builds the dialog.
     */
    protected int titleRes() {
        return R.string.drivertask_on_time_rate;
    }

    protected int ruleRes() {
        return R.string.drivertask_on_time_rate_rule;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setTitle(titleRes())
                .setMessage(ruleRes())
                .setPositiveButton(R.string.dialog_ok, null)
                .create();
    }
}
