/*
 * Builds a plain alert dialog from string resources. Its only button closes it, because a null
 * listener still dismisses the dialog.
 */
package com.obvoto.careasy.scheduledbus.busnew.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;

import com.obvoto.careasy.R;

/**
 * Shows the ticket refund rules, opened from the buy ticket page.
 */
public class RefundRuleDialog extends DialogFragment {

    /**
     * No arguments are needed: the title, message and button text all come from resources, so a
     * recreated dialog shows the same content.
     */
    public static RefundRuleDialog newInstance() {
        return new RefundRuleDialog();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.scheduledbus_refund_rule_title)
                .setMessage(R.string.scheduledbus_refund_rule_content)
                .setPositiveButton(R.string.scheduledbus_refund_rule_ok, null)
                .create();
    }
}
