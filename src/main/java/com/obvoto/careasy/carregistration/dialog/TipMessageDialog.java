package com.obvoto.careasy.carregistration.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.obvoto.careasy.R;

/**
 * Shows the server's message with one confirm button; it stays until the user closes it.
 */
public class TipMessageDialog extends AlertDialog {

    public TipMessageDialog(Context context, String message) {
        super(context);
        setMessage(message);
        setButton(BUTTON_POSITIVE, context.getString(R.string.dialog_ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
    }
}
